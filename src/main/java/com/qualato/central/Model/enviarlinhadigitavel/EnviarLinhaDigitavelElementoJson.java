/*
 * Middle layer of the same request, pairing the credentials under "Autenticacao" with the
 * DadosEnviarLinhaDigitavel under "DadosBoleto".
 */
package com.qualato.central.Model.enviarlinhadigitavel;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class EnviarLinhaDigitavelElementoJson {

    /**
     * No getter exists; the credentials leave this object only through Gson serialization.
     */
    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosBoleto")
    private DadosEnviarLinhaDigitavel mDadosEnviarLinhaDigitavel;

    public EnviarLinhaDigitavelElementoJson(Autenticacao autenticacao, DadosEnviarLinhaDigitavel dadosEnviarLinhaDigitavel) {
        mAutenticacao = autenticacao;
        mDadosEnviarLinhaDigitavel = dadosEnviarLinhaDigitavel;
    }

    public DadosEnviarLinhaDigitavel getDadosEnviarLinhaDigitavel() {
        return mDadosEnviarLinhaDigitavel;
    }

}
