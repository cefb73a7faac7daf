/*
 * Listing payload carrying only the client code, an int written under "CodigoCliente" that is 0
 * when never set.
 */
package com.qualato.central.Model.CartoesListar;

import com.google.gson.annotations.SerializedName;

public class DadosCartoesListar {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

}
