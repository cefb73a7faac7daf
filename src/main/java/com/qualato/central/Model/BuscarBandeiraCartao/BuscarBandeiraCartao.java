/*
 * Gson request body for looking up a card brand, holding credentials and card data serialized
 * under Autenticacao and DadosCartao; EnvelopeBuscarBandeiraCartao wraps it for sending.
 */
package com.qualato.central.Model.BuscarBandeiraCartao;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class BuscarBandeiraCartao implements Serializable
{

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    /**
     * Serialized under DadosCartao, because SerializedName overrides the field name, so renaming
     * this field leaves the JSON key unchanged.
     */
    @SerializedName("DadosCartao")
    private DadosBuscarBandeiraCartao dadosBuscarBandeiraCartao;

    public BuscarBandeiraCartao(Autenticacao autenticacao, DadosBuscarBandeiraCartao dadosBuscarBandeiraCartao) {
        this.autenticacao = autenticacao;
        this.dadosBuscarBandeiraCartao = dadosBuscarBandeiraCartao;
    }

    public Autenticacao getAutenticacao() {
        return autenticacao;
    }

    public void setAutenticacao(Autenticacao autenticacao) {
        this.autenticacao = autenticacao;
    }

    public DadosBuscarBandeiraCartao getDadosBuscarBandeiraCartao() {
        return dadosBuscarBandeiraCartao;
    }

    public void setDadosBuscarBandeiraCartao(DadosBuscarBandeiraCartao dadosBuscarBandeiraCartao) {
        this.dadosBuscarBandeiraCartao = dadosBuscarBandeiraCartao;
    }
}
