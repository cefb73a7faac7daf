/*
 * Carries the details of a new service request, set once in the constructor and read back through
 * getters. Gson writes each field under its own key, such as TipoAtend or Fluxo.
 */
package com.qualato.central.Model.SolicitarNovoAtendimento;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosAtendimento implements Serializable {

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    @SerializedName("Usuario")
    private String usuario;

    @SerializedName("TipoAtend")
    private String tipoAtend;

    @SerializedName("Topico")
    private int topico;

    @SerializedName("Assunto")
    private String assunto;

    @SerializedName("Chat")
    private String chat;

    @SerializedName("Contato")
    private String contato;

    /**
     * The field is named contrato, but its JSON key is ContratoAtivo.
     */
    @SerializedName("ContratoAtivo")
    private String contrato;

    @SerializedName("TipoAbertura")
    private String tipoAbertura;

    @SerializedName("Fluxo")
    private int fluxo;

    /**
     * The argument order differs from the field order, because contato and contrato come before
     * assunto and chat. Positional calls must follow this signature, not the field list. For
     * example, new DadosAtendimento(1, u, t, 2, c, k, a, ch, ab, 3) puts c in Contato, k in
     * ContratoAtivo, a in Assunto and ch in Chat.
     */
    public DadosAtendimento (int codigoCliente, String usuario, String tipoAtend, int topico, String contato, String contrato, String assunto, String chat, String tipoAbertura, int fluxo){
        this.codigoCliente = codigoCliente;
        this.usuario = usuario;
        this.tipoAtend = tipoAtend;
        this.topico = topico;
        this.assunto = assunto;
        this.chat = chat;
        this.contato = contato;
        this.contrato = contrato;
        this.tipoAbertura = tipoAbertura ;
        this.fluxo = fluxo;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getTipoAtend() {
        return tipoAtend;
    }

    public int getTopico() {
        return topico;
    }

    public String getAssunto() {
        return assunto;
    }

    public String getChat() {
        return chat;
    }

    public String getContato() {
        return contato;
    }

    public String getContrato() {
        return contrato;
    }

    public String getTipoAbertura() {
        return tipoAbertura;
    }

    public int getFluxo() {
        return fluxo;
    }
}
