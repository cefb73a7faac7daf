/*
 * Gson request body for registering a card: credentials under Autenticacao and card details under
 * DadosCartoesCadastrar, wrapped by EnvelopeCartoesCadastrar.
 */
package com.qualato.central.Model.CartoesCadastrar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CartoesCadastrar implements Serializable
{
    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosCartoesCadastrar")
    private DadosCartoesCadastrar dadosCartoesCadastrar;

    /**
     * Either part can be replaced later through the setters, so the JSON reflects whatever values
     * are held at the moment Gson serializes the object.
     */
    public CartoesCadastrar(Autenticacao autenticacao, DadosCartoesCadastrar dadosCartoesCadastrar) {
        this.autenticacao = autenticacao;
        this.dadosCartoesCadastrar = dadosCartoesCadastrar;
    }

    public Autenticacao getAutenticacao() {
        return autenticacao;
    }

    public void setAutenticacao(Autenticacao autenticacao) {
        this.autenticacao = autenticacao;
    }

    public DadosCartoesCadastrar getDadosCartoesCadastrar() {
        return dadosCartoesCadastrar;
    }

    public void setDadosCartoesCadastrar(DadosCartoesCadastrar dadosCartoesCadastrar) {
        this.dadosCartoesCadastrar = dadosCartoesCadastrar;
    }
}
