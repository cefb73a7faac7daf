/*
 * Top-level wrapper that Gson maps to {"RedefinirSenha":{...}}. It carries the password reset
 * element, which is built from authentication and reset data.
 */
package com.qualato.central.Model.redefinirsenha;

import com.google.gson.annotations.SerializedName;

public class EnvelopeRedefinirSenha {

    @SerializedName("RedefinirSenha")
    private RedefinirSenhaElementoJson mRedefinirSenhaElementoJson;

    public EnvelopeRedefinirSenha(RedefinirSenhaElementoJson mRedefinirSenhaElementoJson) {
        this.mRedefinirSenhaElementoJson = mRedefinirSenhaElementoJson;
    }

    public RedefinirSenhaElementoJson getRedefinirSenhaElementoJson() {
        return mRedefinirSenhaElementoJson;
    }

}
