/*
 * Sends the client id under the JSON key "cliente_id", not under its field name.
 */
package com.qualato.central.Model.contrato;

import com.google.gson.annotations.SerializedName;

public class DadosContrato {
    @SerializedName("cliente_id")
    private int clientId;

    public DadosContrato(int clientId) {
        this.clientId = clientId;
    }
}
