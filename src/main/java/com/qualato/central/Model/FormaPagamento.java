package com.qualato.central.Model;

/**
 * A payment method the customer may choose, by its code.
 */
public class FormaPagamento {

    private String codigo;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }
}
