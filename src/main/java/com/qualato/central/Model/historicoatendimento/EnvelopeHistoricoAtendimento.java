/*
 * Wraps a HistoricoAtendimentoElementoJson under the key "BuscarHistoricoAtendimento". Gson turns
 * it into one JSON object whose only member holds the authentication and service-history data.
 */
package com.qualato.central.Model.historicoatendimento;

import com.google.gson.annotations.SerializedName;

public class EnvelopeHistoricoAtendimento {

    @SerializedName("BuscarHistoricoAtendimento")
    private HistoricoAtendimentoElementoJson mHistoricoAtendimentoElementoJson;

    public EnvelopeHistoricoAtendimento(HistoricoAtendimentoElementoJson mHistoricoAtendimentoElementoJson) {
        this.mHistoricoAtendimentoElementoJson = mHistoricoAtendimentoElementoJson;
    }

    public HistoricoAtendimentoElementoJson getHistoricoAtendimentoElementoJson() {
        return mHistoricoAtendimentoElementoJson;
    }
}
