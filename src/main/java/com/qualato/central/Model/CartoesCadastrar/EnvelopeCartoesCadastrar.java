/*
 * Top-level Gson wrapper placing a CartoesCadastrar request under the CartoesCadastrar key; it
 * starts empty and is filled through setCartoesCadastrar.
 */
package com.qualato.central.Model.CartoesCadastrar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeCartoesCadastrar implements Serializable
{

    @SerializedName("CartoesCadastrar")
    private CartoesCadastrar cartoesCadastrar;

    public CartoesCadastrar getCartoesCadastrar() {
        return cartoesCadastrar;
    }

    public void setCartoesCadastrar(CartoesCadastrar cartoesCadastrar) {
        this.cartoesCadastrar = cartoesCadastrar;
    }
}
