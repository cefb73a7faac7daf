/*
 * Carries the debit account for a payment-method change: bank as an int code, operation, branch
 * and account as Strings, each filled by its own setter and written under "Banco", "Operacao",
 * "Agencia" and "Conta".
 */
package com.qualato.central.Model.alterarFormaPagamento;

import com.google.gson.annotations.SerializedName;

/**
 * Bank account for payment by automatic debit.
 */
public class DadosDebito {

    @SerializedName("Banco")
    private int banco;

    @SerializedName("Operacao")
    private String operacao;

    @SerializedName("Agencia")
    private String agencia;

    @SerializedName("Conta")
    private String conta;

    public void setBanco(int banco) {
        this.banco = banco;
    }

    public void setOperacao(String operacao) {
        this.operacao = operacao;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }
}
