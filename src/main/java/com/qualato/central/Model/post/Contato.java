package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

/**
 * A contact offered when opening a ticket; a spinner shows its name.
 */
public class Contato {

    @SerializedName("CodigoContato")
    private String codigoContato;

    @SerializedName("NomeContato")
    private String nomeContato;

    public String getCodigoContato() {
        return codigoContato;
    }

    public String getNomeContato() {
        return nomeContato;
    }

    @Override
    public String toString() {
        return nomeContato;
    }
}
