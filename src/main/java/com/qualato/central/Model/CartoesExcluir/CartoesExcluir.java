/*
 * Card-deletion request body that joins the caller's authentication with a DadosCartoesExcluir
 * payload, written by Gson under the keys "Autenticacao" and "DadosCartoesExcluir".
 * EnvelopeCartoesExcluir nests it one level deeper.
 */
package com.qualato.central.Model.CartoesExcluir;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CartoesExcluir implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosCartoesExcluir")
    private DadosCartoesExcluir dadosCartoesExcluir;

    public Autenticacao getAutenticacao() {
        return autenticacao;
    }

    /**
     * This is the only constructor, so both parts must be supplied up front; the setters can
     * replace either one later.
     */
    public CartoesExcluir(Autenticacao autenticacao, DadosCartoesExcluir dadosCartoesExcluir) {
        this.autenticacao = autenticacao;
        this.dadosCartoesExcluir = dadosCartoesExcluir;
    }

    public void setAutenticacao(Autenticacao autenticacao) {
        this.autenticacao = autenticacao;
    }

    public DadosCartoesExcluir getDadosCartoesExcluir() {
        return dadosCartoesExcluir;
    }

    public void setDadosCartoesExcluir(DadosCartoesExcluir dadosCartoesExcluir) {
        this.dadosCartoesExcluir = dadosCartoesExcluir;
    }
}
