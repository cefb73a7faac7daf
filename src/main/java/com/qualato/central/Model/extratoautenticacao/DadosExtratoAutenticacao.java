/*
 * Holds the query data for an authentication statement as a mutable Gson bean. The constructor
 * fills all nine fields, and each getter and setter pair reads or replaces one of them. Gson takes
 * the JSON keys from the @SerializedName values, such as "CodigoCliente" and "IP", not from the
 * Java field names. An instance is nested inside ExtratoAutenticacaoElementoJson next to the
 * Autenticacao credentials.
 */
package com.qualato.central.Model.extratoautenticacao;

import com.google.gson.annotations.SerializedName;

public class DadosExtratoAutenticacao {


    /**
     * Arguments follow the order of the field declarations below. Inicio, fim and their conditions
     * are plain strings, so nothing here parses or checks them, and nulls are stored as given.
     */
    public DadosExtratoAutenticacao(int codigoCliente, String usuario, String inicio, String condicaoInicio, String fim, String condicaoFim, String estacao, String ip, String proximoExtrato) {
        this.codigoCliente = codigoCliente;
        this.usuario = usuario;
        this.inicio = inicio;
        this.condicaoInicio = condicaoInicio;
        this.fim = fim;
        this.condicaoFim = condicaoFim;
        this.estacao = estacao;
        this.ip = ip;
        this.proximoExtrato = proximoExtrato;
    }

    @SerializedName("CodigoCliente")
    private int codigoCliente;
    @SerializedName("Usuario")
    private String usuario;
    @SerializedName("Inicio")
    private String inicio;
    @SerializedName("CondicaoInicio")
    private String condicaoInicio;
    @SerializedName("Fim")
    private String fim;
    @SerializedName("CondicaoFim")
    private String condicaoFim;
    @SerializedName("Estacao")
    private String estacao;
    @SerializedName("IP")
    private String ip;
    @SerializedName("ProximoExtrato")
    private String proximoExtrato;




    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getInicio() {
        return inicio;
    }

    public void setInicio(String inicio) {
        this.inicio = inicio;
    }

    public String getCondicaoInicio() {
        return condicaoInicio;
    }

    public void setCondicaoInicio(String condicaoInicio) {
        this.condicaoInicio = condicaoInicio;
    }

    public String getFim() {
        return fim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public String getCondicaoFim() {
        return condicaoFim;
    }

    public void setCondicaoFim(String condicaoFim) {
        this.condicaoFim = condicaoFim;
    }

    public String getEstacao() {
        return estacao;
    }

    public void setEstacao(String estacao) {
        this.estacao = estacao;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getProximoExtrato() {
        return proximoExtrato;
    }

    public void setProximoExtrato(String proximoExtrato) {
        this.proximoExtrato = proximoExtrato;
    }

}
