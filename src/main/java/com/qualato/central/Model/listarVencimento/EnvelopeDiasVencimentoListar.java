/*
 * Wraps a DiasVencimentoListar under the key "DiasVencimentoListar", which matches its class name.
 * The body serializes as
 * {"DiasVencimentoListar":{"Autenticacao":…,"DadosCliente":{"CodigoCliente":n}}}.
 */
package com.qualato.central.Model.listarVencimento;

import com.google.gson.annotations.SerializedName;

public class EnvelopeDiasVencimentoListar {

    @SerializedName("DiasVencimentoListar")
    private DiasVencimentoListar diasVencimentoListar;

    public EnvelopeDiasVencimentoListar(DiasVencimentoListar diasVencimentoListar) {
        this.diasVencimentoListar = diasVencimentoListar;
    }

    public DiasVencimentoListar getDiasVencimentoListar() {
        return diasVencimentoListar;
    }
}
