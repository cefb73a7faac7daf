/*
 * Operation-listing request body carrying only the authentication object under "Autenticacao",
 * with no accessor to read it.
 */
package com.qualato.central.Model.listarOperacao;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ListarOperacoes {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    public ListarOperacoes(Autenticacao autenticacao) {
        this.autenticacao = autenticacao;
    }
}
