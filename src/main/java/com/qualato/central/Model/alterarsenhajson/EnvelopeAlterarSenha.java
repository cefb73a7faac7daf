/*
 * Wraps an AlterarSenhaElementoJson under the top-level JSON key "AlterarSenha", so the request
 * body is an object with that single key holding the authentication and password data.
 */
package com.qualato.central.Model.alterarsenhajson;

import com.google.gson.annotations.SerializedName;

public class EnvelopeAlterarSenha {

    @SerializedName("AlterarSenha")
    private AlterarSenhaElementoJson mAlterarSenhaElementoJson;

    public EnvelopeAlterarSenha(AlterarSenhaElementoJson alterarSenhaElementoJson) {
        this.mAlterarSenhaElementoJson = alterarSenhaElementoJson;
    }

    public AlterarSenhaElementoJson getAlterarSenhaElementoJson() {
        return mAlterarSenhaElementoJson;
    }
}
