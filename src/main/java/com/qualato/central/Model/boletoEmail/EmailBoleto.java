package com.qualato.central.Model.boletoEmail;

/**
 * An email address of the customer that may receive boletos, with its type.
 */
public class EmailBoleto {

    private String tipo;

    private String email;

    public String getTipo() {
        return tipo;
    }

    public String getEmail() {
        return email;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
