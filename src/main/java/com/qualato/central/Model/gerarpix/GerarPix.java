/*
 * Pairs Autenticacao credentials with DadosPix under the keys "Autenticacao" and "DadosPix", and
 * EnvelopeGerarPix places the pair under "PixGerarCobranca". Both halves have getters and setters,
 * so either can be replaced after construction.
 */
package com.qualato.central.Model.gerarpix;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class GerarPix implements Serializable {
    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    /**
     * The field name dadosServico differs from its JSON key "DadosPix", and Gson uses the key.
     */
    @SerializedName("DadosPix")
    private DadosPix dadosServico;

    public GerarPix(Autenticacao autenticacao, DadosPix dadosServico) {
        this.autenticacao = autenticacao;
        this.dadosServico = dadosServico;
    }

    public Autenticacao getAutenticacao() {
        return autenticacao;
    }

    public void setAutenticacao(Autenticacao autenticacao) {
        this.autenticacao = autenticacao;
    }

    public DadosPix getDadosServico() {
        return dadosServico;
    }

    public void setDadosServico(DadosPix dadosServico) {
        this.dadosServico = dadosServico;
    }
}
