/*
 * Mutable Gson model of a card to register, filled through setters because only the default
 * constructor exists, then placed inside CartoesCadastrar. Each field maps to a fixed JSON key
 * such as CartaoNumero or CartaoCVV.
 */
package com.qualato.central.Model.CartoesCadastrar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosCartoesCadastrar implements Serializable
{
    /**
     * Stays 0 until setCodigoCliente is called; Gson always writes a primitive field, while it
     * omits the String fields below when they are null.
     */
    @SerializedName("CodigoCliente")
    private int  codigoCliente;

    @SerializedName("CartaoBandeira")
    private String cartaoBandeira;

    /**
     * Number, expiry and CVV are kept as Strings, so their text, including any leading zeros, is
     * sent exactly as set.
     */
    @SerializedName("CartaoNumero")
    private String cartaoNumero;

    @SerializedName("PortadorNome")
    private String portadorNome;

    @SerializedName("CartaoVencimento")
    private String cartaoVencimento;

    /**
     * Written as JSON true or false; if it is never set, false is sent.
     */
    @SerializedName("CartaoPrincipal")
    private boolean cartaoPrincipal;

    @SerializedName("CartaoCVV")
    private String cartaoCVV;

    @SerializedName("CartaoTipo")
    private String  cartaoTipo;

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getCartaoBandeira() {
        return cartaoBandeira;
    }

    public void setCartaoBandeira(String cartaoBandeira) {
        this.cartaoBandeira = cartaoBandeira;
    }

    public String getCartaoNumero() {
        return cartaoNumero;
    }

    public void setCartaoNumero(String cartaoNumero) {
        this.cartaoNumero = cartaoNumero;
    }

    public String getPortadorNome() {
        return portadorNome;
    }

    public void setPortadorNome(String portadorNome) {
        this.portadorNome = portadorNome;
    }

    public String getCartaoVencimento() {
        return cartaoVencimento;
    }

    public void setCartaoVencimento(String cartaoVencimento) {
        this.cartaoVencimento = cartaoVencimento;
    }

    public boolean isCartaoPrincipal() {
        return cartaoPrincipal;
    }

    public void setCartaoPrincipal(boolean cartaoPrincipal) {
        this.cartaoPrincipal = cartaoPrincipal;
    }

    public String getCartaoCVV() {
        return cartaoCVV;
    }

    public void setCartaoCVV(String cartaoCVV) {
        this.cartaoCVV = cartaoCVV;
    }

    public String getCartaoTipo() {
        return cartaoTipo;
    }

    public void setCartaoTipo(String cartaoTipo) {
        this.cartaoTipo = cartaoTipo;
    }
}
