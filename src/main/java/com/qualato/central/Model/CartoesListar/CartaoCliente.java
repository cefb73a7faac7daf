/*
 * One card as it appears in a card listing. Gson fills each field from the JSON key in its
 * annotation, and the class is Serializable so a whole card can be stored under the EXTRA key.
 * Expiry, brand, type, registration date and status all arrive as plain strings and are kept
 * unparsed.
 */
package com.qualato.central.Model.CartoesListar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartaoCliente implements Serializable {

    /**
     * Fixed key string for storing or looking up a CartaoCliente; it is static, so Gson does not
     * write it to the JSON.
     */
    public static final String EXTRA = "CartaoClienteExtra";

    /**
     * Card identifier as a long; if the "Id" key is missing, it stays 0 after Gson parsing.
     */
    @SerializedName("Id")
    private long id;

    /**
     * Kept exactly as received, with no masking or formatting done in this class.
     */
    @SerializedName("CartaoNumeroV")
    private String cartaoNumeroV;

    @SerializedName("CartaoVencimento")
    private String cartaoVencimento;

    @SerializedName("NomePortador")
    private String nomePortador;

    @SerializedName("CartaoBandeira")
    private String cartaoBandeira;

    @SerializedName("CartaoTipo")
    private String cartaoTipo;

    /**
     * Defaults to false when the key is absent from the response.
     */
    @SerializedName("CartaoPrincipal")
    private boolean cartaoPrincipal;

    @SerializedName("DataCadastro")
    private String dataCadastro;

    @SerializedName("CartaoSituacao")
    private String cartaoSituacao;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCartaoNumeroV() {
        return cartaoNumeroV;
    }

    public void setCartaoNumeroV(String cartaoNumeroV) {
        this.cartaoNumeroV = cartaoNumeroV;
    }

    public String getCartaoVencimento() {
        return cartaoVencimento;
    }

    public void setCartaoVencimento(String cartaoVencimento) {
        this.cartaoVencimento = cartaoVencimento;
    }

    public String getNomePortador() {
        return nomePortador;
    }

    public void setNomePortador(String nomePortador) {
        this.nomePortador = nomePortador;
    }

    public String getCartaoBandeira() {
        return cartaoBandeira;
    }

    public void setCartaoBandeira(String cartaoBandeira) {
        this.cartaoBandeira = cartaoBandeira;
    }

    public String getCartaoTipo() {
        return cartaoTipo;
    }

    public void setCartaoTipo(String cartaoTipo) {
        this.cartaoTipo = cartaoTipo;
    }

    /**
     * Named with get rather than is, unlike the matching flag in DadosCartoesConfirmar; Gson
     * ignores getters, so the name only matters to Java callers.
     */
    public boolean getCartaoPrincipal() {
        return cartaoPrincipal;
    }

    public void setCartaoPrincipal(boolean cartaoPrincipal) {
        this.cartaoPrincipal = cartaoPrincipal;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getCartaoSituacao() {
        return cartaoSituacao;
    }

    public void setCartaoSituacao(String cartaoSituacao) {
        this.cartaoSituacao = cartaoSituacao;
    }
}
