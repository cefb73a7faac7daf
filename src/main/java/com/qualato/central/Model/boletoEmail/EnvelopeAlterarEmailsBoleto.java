/*
 * Wraps an AlterarEmailsBoleto under the JSON key "AlterarRecebimentoBoletoEmail", so the
 * serialized form is one object holding both the authentication and the client e-mail data.
 */
package com.qualato.central.Model.boletoEmail;

import com.google.gson.annotations.SerializedName;

public class EnvelopeAlterarEmailsBoleto {

    @SerializedName(value = "AlterarRecebimentoBoletoEmail")
    private AlterarEmailsBoleto alterarEmailsBoleto;

    public EnvelopeAlterarEmailsBoleto(AlterarEmailsBoleto alterarEmailsBoleto) {
        this.alterarEmailsBoleto = alterarEmailsBoleto;
    }

    public AlterarEmailsBoleto getAlterarEmailsBoleto() {
        return alterarEmailsBoleto;
    }
}
