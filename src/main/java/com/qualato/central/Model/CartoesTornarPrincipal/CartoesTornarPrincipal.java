/*
 * Middle layer of the make-main-card request: EnvelopeCartoesTornarPrincipal holds this object,
 * and this object holds the authentication block and the card data under "Autenticacao" and
 * "DadosCartoesTornarPrincipal".
 */
package com.qualato.central.Model.CartoesTornarPrincipal;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

/**
 * Request body for making a card the main one.
 */
public class CartoesTornarPrincipal implements Serializable {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;

    @SerializedName("DadosCartoesTornarPrincipal")
    private DadosCartoesTornarPrincipal dadosCartoesTornarPrincipal;

    /**
     * Both parts are fixed here; there are no setters.
     */
    public CartoesTornarPrincipal(Autenticacao autenticacao, DadosCartoesTornarPrincipal dadosCartoesTornarPrincipal) {
        this.autenticacao = autenticacao;
        this.dadosCartoesTornarPrincipal = dadosCartoesTornarPrincipal;
    }
}
