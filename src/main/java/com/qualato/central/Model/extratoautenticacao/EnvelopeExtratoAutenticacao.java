/*
 * Wraps one ExtratoAutenticacaoElementoJson under the top-level key "ExtratoAutenticacao", giving
 * JSON shaped like {"ExtratoAutenticacao": {"Autenticacao": ..., "DadosExtratoAutenticacao":
 * ...}}.
 */
package com.qualato.central.Model.extratoautenticacao;

import com.google.gson.annotations.SerializedName;

public class EnvelopeExtratoAutenticacao {
    @SerializedName("ExtratoAutenticacao")
    private ExtratoAutenticacaoElementoJson mExtratoAutenticacaoElementoJson;

    /**
     * There is no setter, so the wrapped element is fixed here.
     */
    public EnvelopeExtratoAutenticacao(ExtratoAutenticacaoElementoJson extratoAutenticacaoElementoJson) {
        mExtratoAutenticacaoElementoJson = extratoAutenticacaoElementoJson;
    }

    public ExtratoAutenticacaoElementoJson getExtratoAutenticacaoElementoJson() {
        return mExtratoAutenticacaoElementoJson;
    }
}
