/*
 * Top-level wrapper that places one CartoesPagamentoListar under the key "CartoesPagamentoListar";
 * with no accessors, the constructor is the only way to set it.
 */
package com.qualato.central.Model.CartoesPagamentoListar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeCartoesPagamentoListar implements Serializable {

    @SerializedName("CartoesPagamentoListar")
    private CartoesPagamentoListar cartoesPagamentoListar;

    public EnvelopeCartoesPagamentoListar(CartoesPagamentoListar cartoesPagamentoListar) {
        this.cartoesPagamentoListar = cartoesPagamentoListar;
    }
}
