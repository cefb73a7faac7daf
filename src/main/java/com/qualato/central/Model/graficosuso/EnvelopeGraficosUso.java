/*
 * Wraps a GraficosUsoElementoJson under the single key "GraficosUso". Gson serializes it as
 * {"GraficosUso":{"Autenticacao":…,"DadosGraficosUso":{"Servidor":…}}}.
 */
package com.qualato.central.Model.graficosuso;

import com.google.gson.annotations.SerializedName;

public class EnvelopeGraficosUso {

    @SerializedName("GraficosUso")
    private GraficosUsoElementoJson mGraficosUsoElementoJson;

    public EnvelopeGraficosUso(GraficosUsoElementoJson graficosUsoElementoJson) {
        mGraficosUsoElementoJson = graficosUsoElementoJson;
    }

    public GraficosUsoElementoJson getGraficosUsoElementoJson() {
        return mGraficosUsoElementoJson;
    }
}
