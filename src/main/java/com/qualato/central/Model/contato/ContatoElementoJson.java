/*
 * Inner object of the contact request, pairing authentication under "Autenticacao" with
 * DadosContato under "DadosContatoCentral"; EnvelopeContato nests it under "ContatoCentral" for
 * Gson to serialize.
 */
package com.qualato.central.Model.contato;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ContatoElementoJson {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosContatoCentral")
    private DadosContato mDadosContato;

    public ContatoElementoJson(Autenticacao autenticacao, DadosContato dadosContato) {
        mAutenticacao = autenticacao;
        mDadosContato = dadosContato;
    }

    public DadosContato getDadosContato() {
        return mDadosContato;
    }
}
