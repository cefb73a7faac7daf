package com.qualato.central.Model.listarBancos;

import com.qualato.central.Model.listarOperacao.Operacao;

import java.io.Serializable;
import java.util.List;

/**
 * A bank offered for automatic debit, with the operations it accepts.
 */
public class Banco implements Serializable {

    private int codigo;

    private String descricao;

    private List<Operacao> operacoes;

    public int getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public List<Operacao> getOperacoes() {
        return operacoes;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setOperacoes(List<Operacao> operacoes) {
        this.operacoes = operacoes;
    }

    /** Banks are the same bank when their codes are (DebitoFormaPagamentoActivity finds the stored one in a fresh list). */
    @Override
    public boolean equals(Object o) {
        return o instanceof Banco && ((Banco) o).codigo == codigo;
    }

    @Override
    public int hashCode() {
        return codigo;
    }
}
