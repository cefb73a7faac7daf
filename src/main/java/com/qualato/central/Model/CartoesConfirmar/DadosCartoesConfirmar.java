/*
 * Card-confirmation payload holding the client code, card id, CVV and main-card flag, each written
 * by Gson under the JSON key named in its annotation.
 */
package com.qualato.central.Model.CartoesConfirmar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosCartoesConfirmar implements Serializable {

    @SerializedName ("CodigoCliente")
    private long codigoCliente;

    @SerializedName ("CartaoId")
    private long cartaoId;

    @SerializedName ("CartaoCVV")
    private int  cartaoCVV;

    /**
     * Primitive fields default to 0 or false, so a value that is never set is still sent with that
     * default instead of being omitted.
     */
    @SerializedName ("CartaoPrincipal")
    private boolean cartaoPrincipal;

    public long getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(long codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public long getCartaoId() {
        return cartaoId;
    }

    public void setCartaoId(long cartaoId) {
        this.cartaoId = cartaoId;
    }

    public int getCartaoCVV() {
        return cartaoCVV;
    }

    public void setCartaoCVV(int cartaoCVV) {
        this.cartaoCVV = cartaoCVV;
    }

    /**
     * The boolean getter uses the is prefix, but Gson reads fields directly, so the getter name
     * does not affect the JSON.
     */
    public boolean isCartaoPrincipal() {
        return cartaoPrincipal;
    }

    public void setCartaoPrincipal(boolean cartaoPrincipal) {
        this.cartaoPrincipal = cartaoPrincipal;
    }
}
