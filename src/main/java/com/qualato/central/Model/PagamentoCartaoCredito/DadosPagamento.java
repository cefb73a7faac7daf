/*
 * Mutable holder for one credit card payment, built with the default constructor and filled
 * through setters before Gson writes it as the DadosPagamento object. Until a setter runs, the
 * boolean is false, the numbers are zero and the strings are null. Gson by default leaves null
 * strings out but always writes primitives, so an unset Parcelas still goes out as 0.
 */
package com.qualato.central.Model.PagamentoCartaoCredito;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosPagamento implements Serializable{

    @SerializedName("CartaoPrincipal")
    private boolean cartaoPrincipal;

    /**
     * Primitive fields like this one are never missing from the JSON; a zero or false is sent as a
     * real value.
     */
    @SerializedName("Sequencia")
    private long sequencia;

    @SerializedName("CodigoCliente")
    private int codigoCliente;

    /**
     * The count is kept as the caller sets it; nothing here checks that it is positive.
     */
    @SerializedName("Parcelas")
    private int parcelas;

    /**
     * Gson writes this key exactly as given, in lower case as idCartao, unlike the capitalised
     * keys around it.
     */
    @SerializedName("idCartao")
    private long idCartao;

    /**
     * Held as a long, so Gson writes it as a JSON number rather than a string.
     */
    @SerializedName("NumeroCartao")
    private long numeroCartao;

    /**
     * Stored as a free-form string; no format is checked in this class.
     */
    @SerializedName("Vencimento")
    private String vencimento;

    @SerializedName("Bandeira")
    private String bandeira;

    @SerializedName("TipoCartao")
    private String tipoCartao;

    @SerializedName("Portador")
    private String portador;

    @SerializedName("Observacoes")
    private String observacoes;

    @SerializedName("CartaoCVV")
    private String cartaoCVV;

    public boolean isCartaoPrincipal() {
        return cartaoPrincipal;
    }

    public void setCartaoPrincipal(boolean cartaoPrincipal) {
        this.cartaoPrincipal = cartaoPrincipal;
    }

    public long getSequencia() {
        return sequencia;
    }

    public void setSequencia(long sequencia) {
        this.sequencia = sequencia;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public int getParcelas() {
        return parcelas;
    }

    public void setParcelas(int parcelas) {
        this.parcelas = parcelas;
    }

    public long getIdCartao() {
        return idCartao;
    }

    public void setIdCartao(long idCartao) {
        this.idCartao = idCartao;
    }

    public long getNumeroCartao() {
        return numeroCartao;
    }

    public void setNumeroCartao(long numeroCartao) {
        this.numeroCartao = numeroCartao;
    }

    public String getVencimento() {
        return vencimento;
    }

    public void setVencimento(String vencimento) {
        this.vencimento = vencimento;
    }

    public String getBandeira() {
        return bandeira;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public String getTipoCartao() {
        return tipoCartao;
    }

    public void setTipoCartao(String tipoCartao) {
        this.tipoCartao = tipoCartao;
    }

    public String getPortador() {
        return portador;
    }

    public void setPortador(String portador) {
        this.portador = portador;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public String getCartaoCVV() {
        return cartaoCVV;
    }

    public void setCartaoCVV(String cartaoCVV) {
        this.cartaoCVV = cartaoCVV;
    }
}
