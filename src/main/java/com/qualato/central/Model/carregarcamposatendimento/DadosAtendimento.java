/*
 * Carries the client code and service type sent as DadosCarregarCamposAtend; Gson writes
 * codigoCliente under "CodigoCliente" and tipoAtendimento under "TipoAtend".
 */
package com.qualato.central.Model.carregarcamposatendimento;

import com.google.gson.annotations.SerializedName;

public class DadosAtendimento {

    /**
     * Being a primitive int, this key is always written, and it reads as 0 when a parsed JSON
     * lacks it.
     */
    @SerializedName("CodigoCliente")
    private int codigoCliente;

    @SerializedName("TipoAtend")
    private String tipoAtendimento;

    public DadosAtendimento(int codigoCliente, String tipoAtendimento) {
        this.codigoCliente = codigoCliente;
        this.tipoAtendimento = tipoAtendimento;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getTipoAtendimento() {
        return tipoAtendimento;
    }

    public void setTipoAtendimento(String tipoAtendimento) {
        this.tipoAtendimento = tipoAtendimento;
    }
}
