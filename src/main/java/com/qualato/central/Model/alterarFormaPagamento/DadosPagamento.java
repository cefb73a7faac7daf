/*
 * Mutable payment details for a client, built through setters and serialized as CodigoCliente,
 * FormaPagamento, DadosDebito and DadosCartao. Debit and card data are separate nested objects,
 * and any field never set stays at its default: null, or 0 for the client code.
 */
package com.qualato.central.Model.alterarFormaPagamento;

import com.google.gson.annotations.SerializedName;

public class DadosPagamento {
    /**
     * Held as a long here, while the due-day payload uses an int and the password payload a String
     * for the client code.
     */
    @SerializedName("CodigoCliente")
    private long codigoCliente;

    @SerializedName("FormaPagamento")
    private String formaPagamento;

    @SerializedName("DadosDebito")
    private DadosDebito dadosDebito;

    @SerializedName("DadosCartao")
    private DadosCartao dadosCartao;

    public long getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(long codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public DadosDebito getDadosDebito() {
        return dadosDebito;
    }

    public void setDadosDebito(DadosDebito dadosDebito) {
        this.dadosDebito = dadosDebito;
    }

    public DadosCartao getDadosCartao() {
        return dadosCartao;
    }

    public void setDadosCartao(DadosCartao dadosCartao) {
        this.dadosCartao = dadosCartao;
    }
}
