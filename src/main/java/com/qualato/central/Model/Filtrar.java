/*
 * Mutable holder for one ticket row: setters fill the text fields and getters read all of them
 * back. All values except id are Strings, with opening date and time kept in separate fields.
 */
package com.qualato.central.Model;

/**
 * A stored support ticket as the filter screen lists it (local table).
 */
public class Filtrar {

    private long id;

    private String numero;

    private String protocolo;

    /**
     * Date and time of opening are separate strings, so sorting or comparing by opening moment
     * needs both.
     */
    private String dataAB;

    private String horaAB;

    private String topico;

    private String tipo;

    private String contato;

    /**
     * Stored as given text; the class does not limit it to a fixed set of states.
     */
    private String situacao;

    public long getId() {
        return id;
    }

    public String getNumero() {
        return numero;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public String getDataAB() {
        return dataAB;
    }

    public String getHoraAB() {
        return horaAB;
    }

    public String getTopico() {
        return topico;
    }

    public String getTipo() {
        return tipo;
    }

    public String getContato() {
        return contato;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public void setDataAB(String dataAB) {
        this.dataAB = dataAB;
    }

    public void setHoraAB(String horaAB) {
        this.horaAB = horaAB;
    }

    public void setTopico(String topico) {
        this.topico = topico;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }
}
