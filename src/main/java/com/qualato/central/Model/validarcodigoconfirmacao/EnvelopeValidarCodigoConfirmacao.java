/*
 * Top level of the request body. Gson writes the wrapped ValidarCodigoConfirmacaoElementoJson
 * under "ValidarCodigoConfirmacaoCadastro", so the JSON nests as this envelope, then Autenticacao
 * with the data object, then CodigoConfirmacao.
 */
package com.qualato.central.Model.validarcodigoconfirmacao;

import com.google.gson.annotations.SerializedName;

public class EnvelopeValidarCodigoConfirmacao {

    public EnvelopeValidarCodigoConfirmacao(ValidarCodigoConfirmacaoElementoJson mValidarCodigoConfirmacaoElementoJson) {
        this.mValidarCodigoConfirmacaoElementoJson = mValidarCodigoConfirmacaoElementoJson;
    }

    public ValidarCodigoConfirmacaoElementoJson getValidarCodigoConfirmacaoElementoJson() {
        return mValidarCodigoConfirmacaoElementoJson;
    }

    @SerializedName(value = "ValidarCodigoConfirmacaoCadastro")
    private ValidarCodigoConfirmacaoElementoJson mValidarCodigoConfirmacaoElementoJson;
}
