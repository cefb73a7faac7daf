/*
 * Top level of the request body. Gson writes the wrapped ValidarCodigoSenhaElementoJson under
 * "ValidarCodigoRedefinicaoSenha", and the getter lets callers reach the inner data after the
 * envelope is built.
 */
package com.qualato.central.Model.validarcodigosenha;

import com.google.gson.annotations.SerializedName;

public class EnvelopeValidarCodigoSenha {

    public EnvelopeValidarCodigoSenha(ValidarCodigoSenhaElementoJson mValidarCodigoSenhaElementoJson) {
        this.mValidarCodigoSenhaElementoJson = mValidarCodigoSenhaElementoJson;
    }

    public ValidarCodigoSenhaElementoJson getValidarCodigoSenhaElementoJson() {
        return mValidarCodigoSenhaElementoJson;
    }

    @SerializedName(value = "ValidarCodigoRedefinicaoSenha")
    private ValidarCodigoSenhaElementoJson mValidarCodigoSenhaElementoJson;
}
