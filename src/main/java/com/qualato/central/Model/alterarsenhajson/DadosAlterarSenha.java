/*
 * Carries the fields of a password change request: client code, login, current password, new
 * password and its confirmation. Gson serializes them under the annotated keys. The constructor
 * fills every field, and the setters let any of them be replaced before the object is wrapped and
 * sent.
 */
package com.qualato.central.Model.alterarsenhajson;

import com.google.gson.annotations.SerializedName;

public class DadosAlterarSenha {

    /**
     * The client code is a String here, unlike the numeric client codes in the payment and due-day
     * payloads of this group.
     */
    @SerializedName("CodigoCliente")
    private String codigoCliente;

    @SerializedName("LoginCliente")
    private String loginCliente;

    @SerializedName("SenhaAtual")
    private String senhaAtual;

    @SerializedName("NovaSenha")
    private String novaSenha;

    /**
     * The confirmation travels as its own field. This class never compares it with NovaSenha and
     * accepts any value, null included.
     */
    @SerializedName("NovaSenhaConfirmacao")
    private String novaSenhaConfirmacao;

    public DadosAlterarSenha(String codigoCliente, String loginCliente, String senhaAtual, String novaSenha, String novaSenhaConfirmacao) {
        this.codigoCliente = codigoCliente;
        this.loginCliente = loginCliente;
        this.senhaAtual = senhaAtual;
        this.novaSenha = novaSenha;
        this.novaSenhaConfirmacao = novaSenhaConfirmacao;
    }

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getLoginCliente() {
        return loginCliente;
    }

    public void setLoginCliente(String loginCliente) {
        this.loginCliente = loginCliente;
    }

    public String getSenhaAtual() {
        return senhaAtual;
    }

    public void setSenhaAtual(String senhaAtual) {
        this.senhaAtual = senhaAtual;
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
