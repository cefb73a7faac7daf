/*
 * Outer wrapper of the load-fields request: Gson turns it into an object whose single key
 * "CarregarCamposAtendimento" holds the CamposAtendimentoElementoJson, which in turn holds the
 * authentication and DadosAtendimento.
 */
package com.qualato.central.Model.carregarcamposatendimento;

import com.google.gson.annotations.SerializedName;

public class EnvelopeCamposAtendimento {

    @SerializedName("CarregarCamposAtendimento")
    private CamposAtendimentoElementoJson mCamposAtendimentoElementoJson;

    public EnvelopeCamposAtendimento(CamposAtendimentoElementoJson camposAtendimentoElementoJson) {
        mCamposAtendimentoElementoJson = camposAtendimentoElementoJson;
    }

    public CamposAtendimentoElementoJson getCamposAtendimentoElementoJson() {
        return mCamposAtendimentoElementoJson;
    }
}
