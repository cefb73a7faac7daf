/*
 * Pairs a list position with a ContratoAceite and an acceptance flag that starts false. This flag
 * is a separate field from the contract's own acepted, so setting one leaves the other unchanged.
 */
package com.qualato.central.Model;

public class AceiteScene {

    private int position;
    private ContratoAceite contrato;
    private boolean acepted = false;

    public AceiteScene(int position, ContratoAceite contratoAceite){
        this.position = position;
        this.contrato = contratoAceite;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ContratoAceite getContrato() {
        return contrato;
    }

    public void setContrato(ContratoAceite contrato) {
        this.contrato = contrato;
    }

    public boolean isAcepted() {
        return acepted;
    }

    public void setAcepted(boolean acepted) {
        this.acepted = acepted;
    }
}
