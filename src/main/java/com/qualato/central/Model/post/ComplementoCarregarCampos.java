/*
 * Add-on item read from JSON with the keys "CodigoComplemento" and "NomeComplemento". It can be
 * used anywhere a ComplementoGenerico is expected.
 */
package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplementoCarregarCampos extends ComplementoGenerico implements Serializable {

    @SerializedName("CodigoComplemento")
    private int codigoComplemento;

    @SerializedName("NomeComplemento")
    private String nomeComplemento;

    public ComplementoCarregarCampos(int codigoComplemento, String nomeComplemento) {
        this.codigoComplemento = codigoComplemento;
        this.nomeComplemento = nomeComplemento;
    }

    public int getCodigoComplemento() {
        return codigoComplemento;
    }

    public void setCodigoComplemento(int codigoComplemento) {
        this.codigoComplemento = codigoComplemento;
    }

    public String getNomeComplemento() {
        return nomeComplemento;
    }

    public void setNomeComplemento(String nomeComplemento) {
        this.nomeComplemento = nomeComplemento;
    }

    /**
     * Converting the item to a string yields only its name, so any list that renders items through
     * toString shows names. A null name gives null rather than text.
     */
    public String toString(){
        return nomeComplemento;
    }

}
