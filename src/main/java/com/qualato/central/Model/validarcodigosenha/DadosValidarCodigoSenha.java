/*
 * Holds the four strings of the innermost payload: a code, a login, and a new value sent twice.
 * Gson maps each field to the capitalized key in its annotation. Renaming a Java field leaves the
 * JSON unchanged, while editing an annotation changes the wire format. The constructor sets all
 * four values, and a setter can change any one of them later.
 */
package com.qualato.central.Model.validarcodigosenha;

import com.google.gson.annotations.SerializedName;

public class DadosValidarCodigoSenha {

    /**
     * Argument order matters because all four parameters are Strings: swapping two still compiles
     * but sends the values under the wrong keys.
     */
    public DadosValidarCodigoSenha(String codigoConfirmacao, String loginCliente, String novaSenha, String novaSenhaConfirmacao) {
        this.codigoConfirmacao = codigoConfirmacao;
        this.loginCliente = loginCliente;
        this.novaSenha = novaSenha;
        this.novaSenhaConfirmacao = novaSenhaConfirmacao;
    }

    @SerializedName("CodigoConfirmacao")
    private String codigoConfirmacao;

    @SerializedName("LoginCliente")
    private String loginCliente;

    @SerializedName("NovaSenha")
    private String novaSenha;

    /**
     * Sent exactly as given; nothing in this class compares it with novaSenha.
     */
    @SerializedName("NovaSenhaConfirmacao")
    private String novaSenhaConfirmacao;

    public String getCodigoConfirmacao() {
        return codigoConfirmacao;
    }

    public void setCodigoConfirmacao(String codigoConfirmacao) {
        this.codigoConfirmacao = codigoConfirmacao;
    }

    public String getLoginCliente() {
        return loginCliente;
    }

    public void setLoginCliente(String loginCliente) {
        this.loginCliente = loginCliente;
    }

    public String getNovaSenha() {
        return novaSenha;
    }

    public void setNovaSenha(String novaSenha) {
        this.novaSenha = novaSenha;
    }

    public String getNovaSenhaConfirmacao() {
        return novaSenhaConfirmacao;
    }

    public void setNovaSenhaConfirmacao(String novaSenhaConfirmacao) {
        this.novaSenhaConfirmacao = novaSenhaConfirmacao;
    }
}
