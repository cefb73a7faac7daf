package com.qualato.central.Model.alterarFormaPagamento;

import com.google.gson.annotations.SerializedName;

/**
 * Card part of a payment-method change: the saved card that pays the bills.
 */
public class DadosCartao {

    @SerializedName("IdCartao")
    private long idCartao;

    public void setIdCartao(long idCartao) {
        this.idCartao = idCartao;
    }
}
