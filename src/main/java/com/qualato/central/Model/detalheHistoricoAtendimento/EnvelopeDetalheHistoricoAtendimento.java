/*
 * Top-level JSON wrapper: Gson nests the DetalheHistoricoAtendimentoElementoJson under the key
 * "DetalhesHistoricoAtendimento". That key comes from the annotation rather than the field name,
 * so renaming the field leaves the JSON unchanged.
 */
package com.qualato.central.Model.detalheHistoricoAtendimento;

import com.google.gson.annotations.SerializedName;

public class EnvelopeDetalheHistoricoAtendimento {

    @SerializedName("DetalhesHistoricoAtendimento")
    private DetalheHistoricoAtendimentoElementoJson mDetalheHistoricoAtendimentoElementoJson;

    public EnvelopeDetalheHistoricoAtendimento(DetalheHistoricoAtendimentoElementoJson detalheHistoricoAtendimentoElementoJson) {
        mDetalheHistoricoAtendimentoElementoJson = detalheHistoricoAtendimentoElementoJson;
    }

    public DetalheHistoricoAtendimentoElementoJson getDetalheHistoricoAtendimentoElementoJson() {
        return mDetalheHistoricoAtendimentoElementoJson;
    }

}
