/*
 * Holds the sign-up fields that Gson writes under the server's capitalised names. Only the
 * constructor sets them, and no getter reads them back.
 */
package com.qualato.central.Model.cadastrousuario;

import com.google.gson.annotations.SerializedName;

/**
 * Sign-up data: the customer's CPF/CNPJ, mobile phone and the chosen password twice.
 */
public class DadosUsuario {

    @SerializedName("NumeroDocumento")
    private String numeroDocumento;

    @SerializedName("Telefone")
    private String telefone;

    @SerializedName("Senha")
    private String senha;

    /**
     * Sent next to Senha exactly as given; this class does not compare the two passwords.
     */
    @SerializedName("SenhaConfirmacao")
    private String senhaConfirmacao;

    public DadosUsuario(String numeroDocumento, String telefone, String senha, String senhaConfirmacao) {
        this.numeroDocumento = numeroDocumento;
        this.telefone = telefone;
        this.senha = senha;
        this.senhaConfirmacao = senhaConfirmacao;
    }
}
