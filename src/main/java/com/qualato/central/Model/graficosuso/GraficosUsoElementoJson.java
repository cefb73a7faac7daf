/*
 * Pairs the authentication object with the usage-chart data as the body placed inside
 * EnvelopeGraficosUso.
 */
package com.qualato.central.Model.graficosuso;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class GraficosUsoElementoJson {


    /**
     * Reaches the JSON only through Gson's field reflection, because this class offers no accessor
     * for it.
     */
    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;


    @SerializedName("DadosGraficosUso")
    private DadosGraficosUso mDadosGraficosUso;

    public GraficosUsoElementoJson(Autenticacao autenticacao, DadosGraficosUso dadosGraficosUso) {
        mAutenticacao = autenticacao;
        mDadosGraficosUso = dadosGraficosUso;
    }

    public DadosGraficosUso getDadosGraficosUso() {
        return mDadosGraficosUso;
    }
}
