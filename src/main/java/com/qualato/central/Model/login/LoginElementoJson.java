/*
 * Inner login element nested inside an EnvelopeLogin. It pairs an Autenticacao block with the
 * login data, which Gson writes under the keys "Autenticacao" and "DadosLoginCentral". Only the
 * login data has a getter.
 */
package com.qualato.central.Model.login;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class LoginElementoJson {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosLoginCentral")
    private DadosLogin mDadosLogin;

    public LoginElementoJson(Autenticacao mAutenticacao, DadosLogin mDadosLogin) {
        this.mAutenticacao = mAutenticacao;
        this.mDadosLogin = mDadosLogin;
    }

    public DadosLogin getDadosLogin() {
        return mDadosLogin;
    }
}
