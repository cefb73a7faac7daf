/*
 * Plain holder for a debt line: four setters fill it, but only descricao and valorItem have
 * getters, so vencimento and sequencia cannot be read back from this object. The amount is a
 * double here, whereas ItemDocumento carries it as a String.
 */
package com.qualato.central.Model;

/**
 * A stored line item of a debt (local table).
 */
public class DetalheDebitosPendentes {

    private String vencimento;

    private String sequencia;

    private String descricao;

    private double valorItem;

    public String getDescricao() {
        return descricao;
    }

    public double getValorItem() {
        return valorItem;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public void setSequencia(String sequencia) {
        this.sequencia = sequencia;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setValorItem(double valorItem) {
        this.valorItem = valorItem;
    }
}
