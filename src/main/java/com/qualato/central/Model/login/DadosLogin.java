package com.qualato.central.Model.login;

import com.google.gson.annotations.SerializedName;

/**
 * Login data sent under "DadosLoginCentral" when logging in right after a password reset.
 */
public class DadosLogin {

    @SerializedName("Usuario")
    private String usuario;

    @SerializedName("Senha")
    private String senha;

    @SerializedName("OSName")
    private String osName;

    @SerializedName("OSVersion")
    private String osVersion;

    public DadosLogin(String usuario, String senha, String osName, String osVersion) {
        this.usuario = usuario;
        this.senha = senha;
        this.osName = osName;
        this.osVersion = osVersion;
    }
}
