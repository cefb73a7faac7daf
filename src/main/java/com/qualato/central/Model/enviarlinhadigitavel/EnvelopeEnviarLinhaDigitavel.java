/*
 * Outer JSON wrapper that nests EnviarLinhaDigitavelElementoJson under "EnviaLinhaDigitavel". That
 * key lacks the "r" in the class name, and it is the annotation, not the field name, that decides
 * it.
 */
package com.qualato.central.Model.enviarlinhadigitavel;

import com.google.gson.annotations.SerializedName;

public class EnvelopeEnviarLinhaDigitavel {

    @SerializedName("EnviaLinhaDigitavel")
    private EnviarLinhaDigitavelElementoJson mEnviarLinhaDigitavelElementoJson;

    public EnvelopeEnviarLinhaDigitavel(EnviarLinhaDigitavelElementoJson enviarLinhaDigitavelElementoJson) {
        mEnviarLinhaDigitavelElementoJson = enviarLinhaDigitavelElementoJson;
    }

    public EnviarLinhaDigitavelElementoJson getEnviarLinhaDigitavelElementoJson() {
        return mEnviarLinhaDigitavelElementoJson;
    }
}
