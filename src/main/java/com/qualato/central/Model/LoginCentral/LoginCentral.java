/*
 * Pairs an authentication object with login data, which Gson writes under two keys, Autenticacao
 * and DadosLoginCentral. Both are fixed at construction, and only the login data has a getter.
 */
package com.qualato.central.Model.LoginCentral;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class LoginCentral implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao aut;

    @SerializedName("DadosLoginCentral")
    private DadosLoginCentral dads;

    public LoginCentral (Autenticacao aut, DadosLoginCentral dads){
        this.aut = aut;
        this.dads = dads;
    }


    public DadosLoginCentral getDads() {
        return dads;
    }
}
