/*
 * Holds the inner object of the load-fields request: an authentication block under "Autenticacao"
 * and the client data under "DadosCarregarCamposAtend", nested inside EnvelopeCamposAtendimento
 * before Gson serializes it.
 */
package com.qualato.central.Model.carregarcamposatendimento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class CamposAtendimentoElementoJson {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosCarregarCamposAtend")
    private DadosAtendimento mDadosAtendimento;

    public CamposAtendimentoElementoJson(Autenticacao autenticacao, DadosAtendimento dadosAtendimento) {
        mAutenticacao = autenticacao;
        mDadosAtendimento = dadosAtendimento;
    }

    public DadosAtendimento getDadosAtendimento() {
        return mDadosAtendimento;
    }
}
