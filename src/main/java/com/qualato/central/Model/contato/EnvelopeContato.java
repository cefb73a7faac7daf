/*
 * Top-level wrapper of the contact request: Gson writes it as an object with one key,
 * "ContatoCentral", containing the ContatoElementoJson.
 */
package com.qualato.central.Model.contato;

import com.google.gson.annotations.SerializedName;

public class EnvelopeContato {

    @SerializedName("ContatoCentral")
    private ContatoElementoJson mContatoElementoJson;

    public EnvelopeContato(com.qualato.central.Model.contato.ContatoElementoJson contatoElementoJson) {
        mContatoElementoJson = contatoElementoJson;
    }

    public ContatoElementoJson getContatoElementoJson() {
        return mContatoElementoJson;
    }
}
