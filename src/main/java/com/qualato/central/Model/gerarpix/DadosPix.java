/*
 * Holds the Pix charge request data, Sequencia and CodigoCliente, with a getter and setter for
 * each. Both are Strings here, unlike the int and long used elsewhere, so they serialize as JSON
 * strings, such as "42" rather than 42.
 */
package com.qualato.central.Model.gerarpix;

import com.google.gson.annotations.SerializedName;

public class DadosPix {
    @SerializedName("Sequencia")
    private String sequencia;
    @SerializedName("CodigoCliente")
    private String codigoCliente;

    public DadosPix(String sequencia, String codigoCliente) {
        this.sequencia = sequencia;
        this.codigoCliente = codigoCliente;
    }

    public String getSequencia() {
        return sequencia;
    }

    public void setSequencia(String sequencia) {
        this.sequencia = sequencia;
    }

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }
}
