/*
 * Card-listing request body that combines authentication with a DadosCartoesListar holding the
 * client code. Gson writes them under "Autenticacao" and "DadosCartoesListar", and
 * EnvelopeCartoesListar wraps the result.
 */
package com.qualato.central.Model.CartoesListar;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

public class CartoesListar implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosCartoesListar")
    private DadosCartoesListar dadosCartoesListar;

    public CartoesListar(Autenticacao autenticacao, DadosCartoesListar dadosCartoesListar) {
        this.autenticacao = autenticacao;
        this.dadosCartoesListar = dadosCartoesListar;
    }

    /**
     * The empty constructor leaves both fields null, so callers must use the setters before the
     * object is sent.
     */
    public CartoesListar() {

    }

    public Autenticacao getAutenticacao() {
        return autenticacao;
    }

    public void setAutenticacao(Autenticacao autenticacao) {
        this.autenticacao = autenticacao;
    }

    public DadosCartoesListar getDadosCartoesListar() {
        return dadosCartoesListar;
    }

    public void setDadosCartoesListar(DadosCartoesListar dadosCartoesListar) {
        this.dadosCartoesListar = dadosCartoesListar;
    }
}
