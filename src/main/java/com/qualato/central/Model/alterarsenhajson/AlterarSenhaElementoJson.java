/*
 * Request payload for a password change, pairing authentication with the password data under the
 * JSON keys "Autenticacao" and "DadosAlterarSenha". Both are set in the constructor, and only the
 * password data is exposed.
 */
package com.qualato.central.Model.alterarsenhajson;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class AlterarSenhaElementoJson {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosAlterarSenha")
    private DadosAlterarSenha mDadosAlterarSenha;

    public AlterarSenhaElementoJson(Autenticacao autenticacao, DadosAlterarSenha dadosAlterarSenha) {
        this.mAutenticacao = autenticacao;
        this.mDadosAlterarSenha = dadosAlterarSenha;
    }

    public DadosAlterarSenha getDadosAlterarSenha() {
        return mDadosAlterarSenha;
    }
}
