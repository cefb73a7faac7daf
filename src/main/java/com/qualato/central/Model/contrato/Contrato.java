/*
 * Maps one contract record from a JSON response, key by key through @SerializedName, onto plain
 * String fields plus a list of ContratoModelo entries. Gson creates it through the public no-arg
 * constructor, so any key absent from the response leaves its field null, and the setters let
 * other code change values afterwards. Being Serializable, the object can be written with Java
 * serialization, which then also writes every ContratoModelo in the list, so that type must be
 * serializable too. toString dumps every field as one line of text.
 */
package com.qualato.central.Model.contrato;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Contrato implements Serializable {

    /**
     * The JSON keys come from the annotations, so renaming a field in Java does not change the key
     * Gson reads; for example contratoNumero is filled from "ContratosNumero".
     */
    @SerializedName("ContratosNumero")
    private String contratoNumero;

    @SerializedName("ContratosSituacao")
    private String contratoSituacao;

    /**
     * Kept as a String like every scalar here: if the JSON holds a boolean or number, Gson stores
     * its text, so true becomes "true".
     */
    @SerializedName("ContratosAssinado")
    private String contratoAssinado;

    @SerializedName("ContratosAssinatura")
    private String contratoAssinatura;

    @SerializedName("ContratosAceiteEletronico")
    private String contratoAceiteEletronico;

    /**
     * Suspension start and end arrive as the server's strings; no date parsing happens in this
     * class.
     */
    @SerializedName("ContratosSuspInicio")
    private String contratoSuspInicio;

    @SerializedName("ContratosSuspFim")
    private String contratoSuspFim;

    /**
     * The four Clicksing fields form two signed/filename pairs, one under a "Cont" key and one
     * under a "Dist" key.
     */
    @SerializedName("ClicksingContDocumentSigned")
    private String clicksingContDocumentSigned;

    @SerializedName("ClicksingContDocumentFilename")
    private String clicksingContDocumentFilename;

    /**
     * The capitalised Java field names do not affect the JSON, which uses the annotated keys; the
     * getters and setters still use the usual camel-case names.
     */
    @SerializedName("ClicksingDistDocumentSigned")
    private String ClicksingDistDocumentSigned;

    @SerializedName("ClicksingDistDocumentFilename")
    private String ClicksingDistDocumentFilename;

    @SerializedName("ContratosInicio")
    private String contratosInicio;

    /**
     * Declared as ArrayList, so Gson builds an ArrayList of ContratoModelo; the field is null, not
     * empty, when the key is missing.
     */
    @SerializedName("ContratosModelos")
    private ArrayList<ContratoModelo> contratosModelos;

    /**
     * Plan description, allowance and balance are stored as received; no arithmetic on the balance
     * happens here.
     */
    @SerializedName("PlanosDescricao")
    private String planosDescricao;

    @SerializedName("PlanosFranquia")
    private String planosFranquia;

    @SerializedName("PlanosFranquiaSaldo")
    private String planosFranquiaSaldo;

    /**
     * Like the other fields, these hold the raw JSON text; nothing here checks or converts them.
     */
    @SerializedName("BtnImprime")
    private String btnImprime;

    @SerializedName("BtnSuspend")
    private String btnSuspend;

    @SerializedName("BtnAceite")
    private String btnAceite;

    /**
     * The key is lowercase "htmlAceite", unlike the capitalised keys around it, so the annotation
     * must match that spelling exactly.
     */
    @SerializedName("htmlAceite")
    private String htmlAceite;

    /**
     * PacoteId is a String, so a numeric id is kept as text and compares as text.
     */
    @SerializedName("PacoteId")
    private String pacoteId;

    @SerializedName("PacoteDesc")
    private String pacoteDesc;

    /**
     * As with every field, the key must match the server's exact spelling, because Gson skips keys
     * it does not recognise without raising an error.
     */
    @SerializedName("PacotePermTranfer")
    private String pacotePermTranfer;


    /**
     * Gson uses this no-arg constructor when parsing, leaving every field null until a matching
     * key is read.
     */
    public Contrato() {

    }

    public String getContratoNumero() {
        return contratoNumero;
    }

    public void setContratoNumero(String contratoNumero) {
        this.contratoNumero = contratoNumero;
    }

    public String getContratoSituacao() {
        return contratoSituacao;
    }

    public void setContratoSituacao(String contratoSituacao) {
        this.contratoSituacao = contratoSituacao;
    }

    public String getContratoAssinado() {
        return contratoAssinado;
    }

    public void setContratoAssinado(String contratoAssinado) {
        this.contratoAssinado = contratoAssinado;
    }

    public String getContratoAssinatura() {
        return contratoAssinatura;
    }

    public void setContratoAssinatura(String contratoAssinatura) {
        this.contratoAssinatura = contratoAssinatura;
    }

    public String getContratoAceiteEletronico() {
        return contratoAceiteEletronico;
    }

    public void setContratoAceiteEletronico(String contratoAceiteEletronico) {
        this.contratoAceiteEletronico = contratoAceiteEletronico;
    }

    public String getContratoSuspInicio() {
        return contratoSuspInicio;
    }

    public void setContratoSuspInicio(String contratoSuspInicio) {
        this.contratoSuspInicio = contratoSuspInicio;
    }

    public String getContratoSuspFim() {
        return contratoSuspFim;
    }

    public void setContratoSuspFim(String contratoSuspFim) {
        this.contratoSuspFim = contratoSuspFim;
    }

    public String getClicksingContDocumentSigned() {
        return clicksingContDocumentSigned;
    }

    public void setClicksingContDocumentSigned(String clicksingContDocumentSigned) {
        this.clicksingContDocumentSigned = clicksingContDocumentSigned;
    }

    public String getClicksingContDocumentFilename() {
        return clicksingContDocumentFilename;
    }

    public void setClicksingContDocumentFilename(String clicksingContDocumentFilename) {
        this.clicksingContDocumentFilename = clicksingContDocumentFilename;
    }

    public String getClicksingDistDocumentSigned() {
        return ClicksingDistDocumentSigned;
    }

    public void setClicksingDistDocumentSigned(String clicksingDistDocumentSigned) {
        ClicksingDistDocumentSigned = clicksingDistDocumentSigned;
    }

    public String getClicksingDistDocumentFilename() {
        return ClicksingDistDocumentFilename;
    }

    public void setClicksingDistDocumentFilename(String clicksingDistDocumentFilename) {
        ClicksingDistDocumentFilename = clicksingDistDocumentFilename;
    }

    /**
     * Returns the list itself, so changes made through it alter this contract's list.
     */
    public ArrayList<ContratoModelo> getContratosModelos() {
        return contratosModelos;
    }

    public void setContratosModelos(ArrayList<ContratoModelo> contratosModelos) {
        this.contratosModelos = contratosModelos;
    }

    public String getPlanosDescricao() {
        return planosDescricao;
    }

    public void setPlanosDescricao(String planosDescricao) {
        this.planosDescricao = planosDescricao;
    }

    public String getPlanosFranquia() {
        return planosFranquia;
    }

    public void setPlanosFranquia(String planosFranquia) {
        this.planosFranquia = planosFranquia;
    }

    public String getPlanosFranquiaSaldo() {
        return planosFranquiaSaldo;
    }

    public void setPlanosFranquiaSaldo(String planosFranquiaSaldo) {
        this.planosFranquiaSaldo = planosFranquiaSaldo;
    }

    public String getContratosInicio() {
        return contratosInicio;
    }

    public void setContratosInicio(String contratosInicio) {
        this.contratosInicio = contratosInicio;
    }

    public String getBtnImprime() {
        return btnImprime;
    }

    public String getBtnSuspend() {
        return btnSuspend;
    }

    public String getBtnAceite() {
        return btnAceite;
    }

    public void setBtnImprime(String btnImprime) {
        this.btnImprime = btnImprime;
    }

    public void setBtnSuspend(String btnSuspend) {
        this.btnSuspend = btnSuspend;
    }

    public void setBtnAceite(String btnAceite) {
        this.btnAceite = btnAceite;
    }

    public String getHtmlAceite() {
        return htmlAceite;
    }

    public void setHtmlAceite(String htmlAceite) {
        this.htmlAceite = htmlAceite;
    }

    public String getPacoteId() {
        return pacoteId;
    }

    public void setPacoteId(String pacoteId) {
        this.pacoteId = pacoteId;
    }

    public String getPacoteDesc() {
        return pacoteDesc;
    }

    public void setPacoteDesc(String pacoteDesc) {
        this.pacoteDesc = pacoteDesc;
    }

    public String getPacotePermTranfer() {
        return pacotePermTranfer;
    }

    public void setPacotePermTranfer(String pacotePermTranfer) {
        this.pacotePermTranfer = pacotePermTranfer;
    }

    @Override
    public String toString() {
        // Prints fields in a different order from their declarations (contratosInicio comes third)
        // and wraps each String in single quotes, so a null shows as 'null'. contratosModelos is
        // printed through ArrayList.toString, which calls each ContratoModelo's toString, and
        // htmlAceite is included in full.
        return "Contrato{" +
                "contratoNumero='" + contratoNumero + '\'' +
                ", contratoSituacao='" + contratoSituacao + '\'' +
                ", contratosInicio='" + contratosInicio + '\'' +
                ", contratoAssinado='" + contratoAssinado + '\'' +
                ", contratoAssinatura='" + contratoAssinatura + '\'' +
                ", contratoAceiteEletronico='" + contratoAceiteEletronico + '\'' +
                ", contratoSuspInicio='" + contratoSuspInicio + '\'' +
                ", contratoSuspFim='" + contratoSuspFim + '\'' +
                ", clicksingContDocumentSigned='" + clicksingContDocumentSigned + '\'' +
                ", clicksingContDocumentFilename='" + clicksingContDocumentFilename + '\'' +
                ", ClicksingDistDocumentSigned='" + ClicksingDistDocumentSigned + '\'' +
                ", ClicksingDistDocumentFilename='" + ClicksingDistDocumentFilename + '\'' +
                ", contratosModelos=" + contratosModelos +
                ", planosDescricao='" + planosDescricao + '\'' +
                ", planosFranquia='" + planosFranquia + '\'' +
                ", planosFranquiaSaldo='" + planosFranquiaSaldo + '\'' +
                ", btnImprime='" + btnImprime + '\'' +
                ", btnSuspend='" + btnSuspend + '\'' +
                ", btnAceite='" + btnAceite + '\'' +
                ", htmlAceite='" + htmlAceite + '\'' +
                ", pacoteId='" + pacoteId + '\'' +
                ", pacoteDesc='" + pacoteDesc + '\'' +
                ", pacotePermTranfer='" + pacotePermTranfer + '\'' +
                '}';
    }
}
