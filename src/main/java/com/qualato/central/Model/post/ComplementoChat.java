/*
 * Same shape as ComplementoCarregarCampos, but bound to the JSON keys "Id" and "Nome". The same
 * Java fields therefore map to a different payload.
 */
package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ComplementoChat extends ComplementoGenerico implements Serializable {

    @SerializedName("Id")
    private int codigoComplemento;

    @SerializedName("Nome")
    private String nomeComplemento;

    public ComplementoChat(int codigoComplemento, String nomeComplemento) {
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
     * Returns the name alone, so items show by name when turned into text. A null name yields
     * null.
     */
    public String toString(){
        return nomeComplemento;
    }

}
