package com.qualato.central.Model.post;

import com.google.gson.annotations.SerializedName;

/**
 * A contract offered when opening a ticket; a spinner shows its number.
 */
public class Contrato {

    @SerializedName("Numero")
    private String numero;

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    @Override
    public String toString() {
        return numero;
    }
}
