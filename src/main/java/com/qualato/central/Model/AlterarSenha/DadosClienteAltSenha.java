/*
 * Carries the customer code, login and the new password twice, which Gson writes under the
 * PascalCase keys given by each field's SerializedName annotation.
 */
package com.qualato.central.Model.AlterarSenha;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * New password for the logged-in customer, sent under "DadosCliente".
 */
public class DadosClienteAltSenha implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    @SerializedName("LoginCliente")
    private String loginCliente;

    @SerializedName("NovaSenha")
    private String novaSenha;

    @SerializedName("NovaSenhaConfirmacao")
    private String novaSenhaConfirmacao;

    /**
     * All four values are set only here; the class has no setters or getters, so an instance is
     * fixed once built.
     */
    public DadosClienteAltSenha(int codigoCliente, String loginCliente, String novaSenha, String novaSenhaConfirmacao) {
        this.codigoCliente = codigoCliente;
        this.loginCliente = loginCliente;
        this.novaSenha = novaSenha;
        this.novaSenhaConfirmacao = novaSenhaConfirmacao;
    }
}
