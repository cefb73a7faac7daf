/*
 * Gson request body for fetching pending debts: credentials under Autenticacao and query data
 * under DadosDebitosPendentes, wrapped by EnvelopeBuscarDebitosPendentes for sending.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class BuscarDebitosPendentes implements Serializable
{
    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosDebitosPendentes")
    private DadosDebitosPendentes dadosDebitosPendentes;

    /**
     * Stores both references as given with no null check; by default Gson omits a null one from
     * the JSON, so the request would then lack that key.
     */
    public BuscarDebitosPendentes(Autenticacao autenticacao, DadosDebitosPendentes dadosDebitosPendentes) {
        this.autenticacao = autenticacao;
        this.dadosDebitosPendentes = dadosDebitosPendentes;
    }

    public Autenticacao getAutenticacao() {
        return autenticacao;
    }

    public void setAutenticacao(Autenticacao autenticacao) {
        this.autenticacao = autenticacao;
    }

    public DadosDebitosPendentes getDadosDebitosPendentes() {
        return dadosDebitosPendentes;
    }

    public void setDadosDebitosPendentes(DadosDebitosPendentes dadosDebitosPendentes) {
        this.dadosDebitosPendentes = dadosDebitosPendentes;
    }
}
