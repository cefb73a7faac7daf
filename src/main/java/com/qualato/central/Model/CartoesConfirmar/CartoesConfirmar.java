/*
 * Request body that pairs the caller's authentication with the data of the card being confirmed.
 * Gson writes the two fields under the JSON keys "Autenticacao" and "DadosCartoesConfirmar", and
 * EnvelopeCartoesConfirmar wraps one instance under a further key.
 */
package com.qualato.central.Model.CartoesConfirmar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CartoesConfirmar implements Serializable {


    @SerializedName ("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosCartoesConfirmar")
    private DadosCartoesConfirmar dadosCartoesConfirmar;

    /**
     * Both parts are stored unchecked, so a null argument makes Gson's default output leave that
     * key out entirely.
     */
    public CartoesConfirmar(Autenticacao autenticacao, DadosCartoesConfirmar dadosCartoesConfirmar) {
        this.autenticacao = autenticacao;
        this.dadosCartoesConfirmar = dadosCartoesConfirmar;
    }

    public Autenticacao getAutenticacao() {
        return autenticacao;
    }

    public void setAutenticacao(Autenticacao autenticacao) {
        this.autenticacao = autenticacao;
    }

    public DadosCartoesConfirmar getDadosCartoesConfirmar() {
        return dadosCartoesConfirmar;
    }

    public void setDadosCartoesConfirmar(DadosCartoesConfirmar dadosCartoesConfirmar) {
        this.dadosCartoesConfirmar = dadosCartoesConfirmar;
    }
}
