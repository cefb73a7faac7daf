/*
 * Pairs the Autenticacao credentials with the statement query data under the keys "Autenticacao"
 * and "DadosExtratoAutenticacao", and EnvelopeExtratoAutenticacao wraps it in the outer JSON
 * object.
 */
package com.qualato.central.Model.extratoautenticacao;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ExtratoAutenticacaoElementoJson {
    /**
     * Only the data half has a getter in this class, so the credentials are set only through the
     * constructor.
     */
    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;
    @SerializedName("DadosExtratoAutenticacao")
    private DadosExtratoAutenticacao mDadosExtratoAutenticacao;

    public ExtratoAutenticacaoElementoJson(Autenticacao autenticacao , DadosExtratoAutenticacao dadosExtratoAutenticacao){
        mAutenticacao = autenticacao;
        mDadosExtratoAutenticacao = dadosExtratoAutenticacao;
    }

    public DadosExtratoAutenticacao getDadosExtratoAutenticacao() {
        return mDadosExtratoAutenticacao;
    }
}
