/*
 * Holds one pending or settled charge, read from JSON by Gson and able to pass through Java
 * serialization. Fields without @SerializedName take their JSON key from the field name as
 * written, unless the Gson instance applies a naming policy. Documento, both lists, dataBaixa and
 * historico are bound to the capitalized keys named in their annotations. Every accessor is a
 * plain getter or setter with no checks, so values stay exactly as the source sent them and
 * callers must interpret them.
 */
package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable covers the whole object graph, so both lists and every ParcelasDisponiveis they
 * hold must be serializable too, or writing the object throws NotSerializableException.
 */
public class DebitosPendentes implements Serializable {

    /**
     * A key string for callers to use; nothing in this class reads it.
     */
    public static final String EXTRA = "DebitoPendenteExtra";

    /**
     * These are fixed status labels, but situacao is a free String and nothing here limits it to
     * them. An equals comparison is exact and case-sensitive, so "pago" would not match
     * SITUACAO_PAGO.
     */
    public static final String SITUACAO_PAGO    = "Pago";
    public static final String SITUACAO_VENCER  = "A Vencer";
    public static final String SITUACAO_ATRASO  = "Atrasado";

    /**
     * Binds the JSON key NumeroDocumento to this field, so an input key spelled documento is not
     * read into it.
     */
    @SerializedName("NumeroDocumento")
    private String documento;

    private String situacao;
    /**
     * Numeric primitives such as sequencia, nroBanco, valor and atraso stay 0 when their key is
     * absent, so a zero cannot be told apart from a missing value.
     */
    private long sequencia;
    private String cobranca;
    private long nroBanco;
    private String bcoCobr;
    private String vencimento;
    private double valor;
    private int atraso;
    private String origem;
    private String descVencTipo;
    private double descVenc;
    /**
     * These permission flags are Strings, unlike the boolean Pix and e-mail flags below, so
     * callers must compare their text rather than test them as booleans.
     */
    private String permiteLinhaDigitavel;
    private String origemDoc;
    private String avisoPagto;
    private String permiteAviso;
    private double valorMulta;
    private double valorJuros;
    private double valorDesconto;
    private double valorAtualizado;
    private String permitePagamentoComCartao;
    /**
     * Primitive booleans read false when the key is absent, so a missing flag looks the same as an
     * explicit false.
     */
    private boolean permitePagamentoPix;
    private boolean permiteEnvioPorEmail;

    /**
     * Starts as an empty list, so the getter returns an empty list rather than null when the key
     * is absent; an explicit JSON null or a null passed to the setter still replaces it with null.
     */
    @SerializedName("BandeirasDisponiveis")
    private ArrayList<String> bandeirasDisponiveis = new ArrayList<>();
    @SerializedName("ParcelasDisponiveis")
    private List<ParcelasDisponiveis> parcelasDisponiveis = new ArrayList<>();

    @SerializedName("DataBaixa")
    private String dataBaixa;

    @SerializedName("Historico")
    private String historico;


    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public long getSequencia() {
        return sequencia;
    }

    public void setSequencia(long sequencia) {
        this.sequencia = sequencia;
    }

    public String getCobranca() {
        return cobranca;
    }

    public void setCobranca(String cobranca) {
        this.cobranca = cobranca;
    }

    public long getNroBanco() {
        return nroBanco;
    }

    public void setNroBanco(long nroBanco) {
        this.nroBanco = nroBanco;
    }

    public String getBcoCobr() {
        return bcoCobr;
    }

    public void setBcoCobr(String bcoCobr) {
        this.bcoCobr = bcoCobr;
    }

    public String getVencimento() {
        return vencimento;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public int getAtraso() {
        return atraso;
    }

    public void setAtraso(int atraso) {
        this.atraso = atraso;
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public String getDescVencTipo() {
        return descVencTipo;
    }

    public void setDescVencTipo(String descVencTipo) {
        this.descVencTipo = descVencTipo;
    }

    public double getDescVenc() {
        return descVenc;
    }

    public void setDescVenc(double descVenc) {
        this.descVenc = descVenc;
    }

    public String getPermiteLinhaDigitavel() {
        return permiteLinhaDigitavel;
    }

    public void setPermiteLinhaDigitavel(String permiteLinhaDigitavel) {
        this.permiteLinhaDigitavel = permiteLinhaDigitavel;
    }

    public String getOrigemDoc() {
        return origemDoc;
    }

    public void setOrigemDoc(String origemDoc) {
        this.origemDoc = origemDoc;
    }

    public String getAvisoPagto() {
        return avisoPagto;
    }

    public void setAvisoPagto(String avisoPagto) {
        this.avisoPagto = avisoPagto;
    }

    public String getPermiteAviso() {
        return permiteAviso;
    }

    public void setPermiteAviso(String permiteAviso) {
        this.permiteAviso = permiteAviso;
    }

    public double getValorMulta() {
        return valorMulta;
    }

    public void setValorMulta(double valorMulta) {
        this.valorMulta = valorMulta;
    }

    public double getValorJuros() {
        return valorJuros;
    }

    public void setValorJuros(double valorJuros) {
        this.valorJuros = valorJuros;
    }

    public double getValorDesconto() {
        return valorDesconto;
    }

    public void setValorDesconto(double valorDesconto) {
        this.valorDesconto = valorDesconto;
    }

    public double getValorAtualizado() {
        return valorAtualizado;
    }

    public void setValorAtualizado(double valorAtualizado) {
        this.valorAtualizado = valorAtualizado;
    }

    public String getPermitePagamentoComCartao() {
        return permitePagamentoComCartao;
    }

    public void setPermitePagamentoComCartao(String permitePagamentoComCartao) {
        this.permitePagamentoComCartao = permitePagamentoComCartao;
    }

    public boolean isPermitePagamentoPix() {
        return permitePagamentoPix;
    }

    public void setPermitePagamentoPix(boolean permitePagamentoPix) {
        this.permitePagamentoPix = permitePagamentoPix;
    }

    public boolean isPermiteEnvioPorEmail() {
        return permiteEnvioPorEmail;
    }

    public void setPermiteEnvioPorEmail(boolean permiteEnvioPorEmail) {
        this.permiteEnvioPorEmail = permiteEnvioPorEmail;
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes alter this object's
     * state.
     */
    public ArrayList<String> getBandeirasDisponiveis() {
        return bandeirasDisponiveis;
    }

    public void setBandeirasDisponiveis(ArrayList<String> bandeirasDisponiveis) {
        this.bandeirasDisponiveis = bandeirasDisponiveis;
    }

    public List<ParcelasDisponiveis> getParcelasDisponiveis() {
        return parcelasDisponiveis;
    }

    /**
     * Keeps the caller's list by reference; if that list's type is not serializable, serializing
     * this object fails even though the field is declared as List.
     */
    public void setParcelasDisponiveis(List<ParcelasDisponiveis> parcelasDisponiveis) {
        this.parcelasDisponiveis = parcelasDisponiveis;
    }

    public String getDataBaixa() {
        return dataBaixa;
    }

    public void setDataBaixa(String dataBaixa) {
        this.dataBaixa = dataBaixa;
    }

    public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
    }

    public String getHistorico() {
        return historico;
    }

    public void setHistorico(String historico) {
        this.historico = historico;
    }
}
