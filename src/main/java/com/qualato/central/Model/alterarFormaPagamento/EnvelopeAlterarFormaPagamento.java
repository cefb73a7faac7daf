/*
 * Wraps an AlterarFormaPagamento under the top-level JSON key "AlterarFormaPagamento", forming the
 * outer object of the payment-method change request. The payload is set once in the constructor.
 */
package com.qualato.central.Model.alterarFormaPagamento;

import com.google.gson.annotations.SerializedName;

public class EnvelopeAlterarFormaPagamento {

    @SerializedName("AlterarFormaPagamento")
    private AlterarFormaPagamento alterarFormaPagamento;

    public EnvelopeAlterarFormaPagamento(AlterarFormaPagamento alterarFormaPagamento) {
        this.alterarFormaPagamento = alterarFormaPagamento;
    }

    public AlterarFormaPagamento getAlterarFormaPagamento() {
        return alterarFormaPagamento;
    }

}
