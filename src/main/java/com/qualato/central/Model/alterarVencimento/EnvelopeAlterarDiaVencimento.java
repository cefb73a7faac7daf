/*
 * Wraps an AlterarDiaVencimento under the top-level JSON key "AlterarDiaVencimento". The field and
 * getter are named diasVencimentoListar, but the annotation fixes the serialized key, so renaming
 * them leaves the JSON unchanged.
 */
package com.qualato.central.Model.alterarVencimento;

import com.google.gson.annotations.SerializedName;

public class EnvelopeAlterarDiaVencimento {

    @SerializedName("AlterarDiaVencimento")
    private AlterarDiaVencimento diasVencimentoListar;

    public EnvelopeAlterarDiaVencimento(AlterarDiaVencimento alterarDiaVencimento) {
        this.diasVencimentoListar = alterarDiaVencimento;
    }

    public AlterarDiaVencimento getDiasVencimentoListar() {
        return diasVencimentoListar;
    }
}
