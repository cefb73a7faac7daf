package com.qualato.central.Model.redefinirsenha;

import com.google.gson.annotations.SerializedName;

/**
 * User, document and phone that identify the account whose password is reset.
 */
public class DadosRedefinirSenha {

    @SerializedName("Usuario")
    private String usuario;

    @SerializedName("NumeroDocumento")
    private String numeroDocumento;

    @SerializedName("Telefone")
    private String telefone;

    public DadosRedefinirSenha(String usuario, String numeroDocumento, String telefone) {
        this.usuario = usuario;
        this.numeroDocumento = numeroDocumento;
        this.telefone = telefone;
    }
}
