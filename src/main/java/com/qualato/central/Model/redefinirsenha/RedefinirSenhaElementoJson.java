/*
 * Inner password reset element placed inside EnvelopeRedefinirSenha. It binds Autenticacao and the
 * reset data to the keys "Autenticacao" and "DadosRedefinirSenha", and only the reset data is
 * exposed by a getter.
 */
package com.qualato.central.Model.redefinirsenha;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class RedefinirSenhaElementoJson {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosRedefinirSenha")
    private DadosRedefinirSenha mDadosRedefinirSenha;

    public RedefinirSenhaElementoJson(Autenticacao mAutenticacao, DadosRedefinirSenha mDadosRedefinirSenha) {
        this.mAutenticacao = mAutenticacao;
        this.mDadosRedefinirSenha = mDadosRedefinirSenha;
    }


    public DadosRedefinirSenha getDadosRedefinirSenha() {
        return mDadosRedefinirSenha;
    }
}
