/*
 * Collects a bank, an operation, a branch and an account number through setters, one choice at a
 * time, and returns them through getters. It implements Serializable, but Java serialization of an
 * instance also needs the Banco and Operacao objects it holds to be serializable.
 */
package com.qualato.central.Model;

import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarOperacao.Operacao;

import java.io.Serializable;

/**
 * The bank account chosen for automatic debit; passed between screens.
 */
public class DebitoConta implements Serializable {

    private Banco banco;

    private Operacao operacao;

    private String agencia;

    private String conta;

    public Banco getBanco() {
        return banco;
    }

    public Operacao getOperacao() {
        return operacao;
    }

    public String getAgencia() {
        return agencia;
    }

    public String getConta() {
        return conta;
    }

    public void setBanco(Banco banco) {
        this.banco = banco;
    }

    public void setOperacao(Operacao operacao) {
        this.operacao = operacao;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }
}
