package com.qualato.central.Model;

/**
 * A billing day of the month the customer may choose.
 */
public class Vencimento {

    private int dia;

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }
}
