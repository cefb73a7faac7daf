package com.qualato.central.Model.listarOperacao;

import java.io.Serializable;

/**
 * An account operation (type) offered by a bank for automatic debit.
 */
public class Operacao implements Serializable {

    private String codigo;

    private String descricao;

    public String getCodigo() {
        return codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
