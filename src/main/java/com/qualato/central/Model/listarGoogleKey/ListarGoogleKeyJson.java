/*
 * Body of the key-listing request, holding only the authentication object. It is serialized under
 * "Autenticacao" and never read back in this class.
 */
package com.qualato.central.Model.listarGoogleKey;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ListarGoogleKeyJson {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    public ListarGoogleKeyJson(Autenticacao autenticacao) {
        mAutenticacao = autenticacao;
    }
}
