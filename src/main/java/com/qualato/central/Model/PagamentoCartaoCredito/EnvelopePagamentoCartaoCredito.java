/*
 * Outer request body that nests one card payment under the JSON key PagamentoCartaoCredito. It has
 * no getter, so the payment is reached only through serialization.
 */
package com.qualato.central.Model.PagamentoCartaoCredito;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopePagamentoCartaoCredito implements Serializable {

    @SerializedName("PagamentoCartaoCredito")
    private PagamentoCartaoCredito pagamentoCartaoCredito;


    public EnvelopePagamentoCartaoCredito(PagamentoCartaoCredito pagamentoCartaoCredito) {
        this.pagamentoCartaoCredito = pagamentoCartaoCredito;
    }
}
