/*
 * Extends the login fields with Email and Modo keys, which Gson writes into the same JSON object
 * as the inherited keys.
 */
package com.qualato.central.Model.LoginCentral;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosLoginFacebook extends DadosLoginCentral implements Serializable {

    @SerializedName("Email")
    private String email;

    @SerializedName("Modo")
    private String modo;

    /**
     * The first six arguments go to the parent constructor in the same order; only email and modo
     * are kept here.
     */
    public DadosLoginFacebook(String usuario, String senha, String osName, String osVersion, String pushId, String appVersion,String email, String modo) {
        super(usuario, senha, osName, osVersion, pushId, appVersion);
        this.email = email;
        this.modo = modo;

    }
}
