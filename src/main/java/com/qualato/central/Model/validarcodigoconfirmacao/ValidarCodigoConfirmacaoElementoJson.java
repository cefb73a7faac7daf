/*
 * Middle level of the request: it pairs Autenticacao with the DadosValidarCodigoConfirmacao
 * payload. Both are set once through the constructor, and Gson writes them under "Autenticacao"
 * and "DadosValidarCodigoConfirmacaoCadastro".
 */
package com.qualato.central.Model.validarcodigoconfirmacao;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ValidarCodigoConfirmacaoElementoJson {

    public DadosValidarCodigoConfirmacao getDadosValidarCodigoConfirmacao() {
        return mDadosValidarCodigoConfirmacao;
    }

    /**
     * No getter exposes this field; it reaches the JSON only through Gson's reflective field
     * serialization.
     */
    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosValidarCodigoConfirmacaoCadastro")
    private DadosValidarCodigoConfirmacao mDadosValidarCodigoConfirmacao;

    public ValidarCodigoConfirmacaoElementoJson(Autenticacao mAutenticacao, DadosValidarCodigoConfirmacao mDadosValidarCodigoConfirmacao) {
        this.mAutenticacao = mAutenticacao;
        this.mDadosValidarCodigoConfirmacao = mDadosValidarCodigoConfirmacao;
    }


}
