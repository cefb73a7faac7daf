/*
 * Holds the login fields the client sends, with Gson mapping each field to a capitalised JSON key
 * such as Usuario or PushID. Values are set once in the constructor and there are no setters; only
 * the user and password have getters.
 */
package com.qualato.central.Model.LoginCentral;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosLoginCentral implements Serializable {

    @SerializedName("Usuario")
    private String usuario;

    @SerializedName("Senha")
    private String senha;

    @SerializedName("OSName")
    private String osName;

    @SerializedName("OSVersion")
    private String osVersion;

    @SerializedName("PushID")
    private String pushId;

    @SerializedName("AppVersion")
    private String appVersion;

    /**
     * Arguments are stored as given with no checks, so a null argument becomes a field that Gson
     * leaves out by default.
     */
    public DadosLoginCentral (String usuario, String senha, String osName, String osVersion, String pushId, String appVersion){
        this.usuario = usuario;
        this.senha = senha;
        this.osName = osName;
        this.osVersion = osVersion;
        this.pushId = pushId;
        this.appVersion = appVersion;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getSenha() {
        return senha;
    }


}
