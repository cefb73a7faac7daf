/*
 * Summarizes one service record: identifying and opening data, type, contact, status, the next
 * scheduled date and time, and a flag for whether scheduling may be changed. It is Serializable,
 * and its Strings, long and boolean all serialize without extra work, so a whole record can pass
 * through Java serialization. The accessors are plain and do not check any format.
 */
package com.qualato.central.Model;

import java.io.Serializable;

public class HistoricoAtendimentos implements Serializable {

    private long id;
    private String numero;
    private String protocolo;
    private String dataAB;
    private String horaAB;
    private String topico;
    private String tipo;
    private String contato;
    private String situacao;
    /**
     * DataProx and horaProx are kept as separate Strings, so any date comparison needs the caller
     * to parse both and join them.
     */
    private String dataProx;
    private String horaProx;
    /**
     * Explicitly false, the same as the boolean default; when an instance is built through the
     * default constructor and the key is absent, the flag stays false.
     */
    private boolean permiteAltAgend = false;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getProtocolo() {
        return protocolo;
    }

    public void setProtocolo(String protocolo) {
        this.protocolo = protocolo;
    }

    public String getDataAB() {
        return dataAB;
    }

    public void setDataAB(String dataAB) {
        this.dataAB = dataAB;
    }

    public String getHoraAB() {
        return horaAB;
    }

    public void setHoraAB(String horaAB) {
        this.horaAB = horaAB;
    }

    public String getTopico() {
        return topico;
    }

    public void setTopico(String topico) {
        this.topico = topico;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getContato() {
        return contato;
    }

    public void setContato(String contato) {
        this.contato = contato;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public String getDataProx() {
        return dataProx;
    }

    public void setDataProx(String dataProx) {
        this.dataProx = dataProx;
    }

    public String getHoraProx() {
        return horaProx;
    }

    public void setHoraProx(String horaProx) {
        this.horaProx = horaProx;
    }

    public boolean isPermiteAltAgend() { return permiteAltAgend; }

    public void setPermiteAltAgend(boolean permiteAltAgend) { this.permiteAltAgend = permiteAltAgend; }

    /**
     * Prints every field, with id and the flag unquoted. Strings appear quoted, and null shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "HistoricoAtendimentos{" +
                "id=" + id +
                ", numero='" + numero + '\'' +
                ", protocolo='" + protocolo + '\'' +
                ", dataAB='" + dataAB + '\'' +
                ", horaAB='" + horaAB + '\'' +
                ", topico='" + topico + '\'' +
                ", tipo='" + tipo + '\'' +
                ", contato='" + contato + '\'' +
                ", situacao='" + situacao + '\'' +
                ", dataProx='" + dataProx + '\'' +
                ", horaProx='" + horaProx + '\'' +
                ", permiteAltAgend=" + permiteAltAgend +
                '}';
    }

}
