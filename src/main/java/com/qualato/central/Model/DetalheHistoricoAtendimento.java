/*
 * Carries the full detail of one service record: the same identifying and opening fields as
 * HistoricoAtendimentos plus the designated attendant, mode, subject, solution and chat text.
 * Plain getters and setters expose each field, and toString prints them all. Unlike
 * HistoricoAtendimentos it is not Serializable and has no scheduling fields. With no
 * @SerializedName annotations, a Gson reader matches JSON keys to these field names exactly as
 * written.
 */
package com.qualato.central.Model;

public class DetalheHistoricoAtendimento {

    /**
     * As a primitive long, id reads 0 when never set, while every other field stays null.
     */
    private long id;
    private String numero;
    private String protocolo;
    private String dataAB;
    private String horaAB;
    private String topico;
    private String tipo;
    private String contato;
    private String situacao;
    private String atendenteDesignado;
    private String modoDesignado;
    private String assunto;
    private String solucao;
    /**
     * The chat is held as a single String, and however long it is, toString embeds all of it.
     */
    private String chat;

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

    public String getAtendenteDesignado() {
        return atendenteDesignado;
    }

    public void setAtendenteDesignado(String atendenteDesignado) {
        this.atendenteDesignado = atendenteDesignado;
    }

    public String getModoDesignado() {
        return modoDesignado;
    }

    public void setModoDesignado(String modoDesignado) {
        this.modoDesignado = modoDesignado;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getSolucao() {
        return solucao;
    }

    public void setSolucao(String solucao) {
        this.solucao = solucao;
    }

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    /**
     * Prints id bare and every String field in single quotes. A null field appears as 'null', so
     * the output cannot tell null from the literal text null. For example, id 7 with numero unset
     * gives DetalheHistoricoAtendimento{id=7, numero='null', ...}.
     */
    @Override
    public String toString() {
        return "DetalheHistoricoAtendimento{" +
                "id=" + id +
                ", numero='" + numero + '\'' +
                ", protocolo='" + protocolo + '\'' +
                ", dataAB='" + dataAB + '\'' +
                ", horaAB='" + horaAB + '\'' +
                ", topico='" + topico + '\'' +
                ", tipo='" + tipo + '\'' +
                ", contato='" + contato + '\'' +
                ", situacao='" + situacao + '\'' +
                ", atendenteDesignado='" + atendenteDesignado + '\'' +
                ", modoDesignado='" + modoDesignado + '\'' +
                ", assunto='" + assunto + '\'' +
                ", solucao='" + solucao + '\'' +
                ", chat='" + chat + '\'' +
                '}';
    }

}
