/*
 * Bank-listing request body holding only the authentication object, written under "Autenticacao".
 * No accessor reads it back.
 */
package com.qualato.central.Model.listarBancos;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ListarBancos {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    public ListarBancos(Autenticacao autenticacao) {
        this.autenticacao = autenticacao;
    }
}
