/*
 * Top-level Gson wrapper putting a BuscarBandeiraCartao request under the BuscarBandeiraCartao
 * key.
 */
package com.qualato.central.Model.BuscarBandeiraCartao;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeBuscarBandeiraCartao implements Serializable
{

    /**
     * Starts null, because only the default constructor exists; Gson leaves a null field out of
     * the JSON by default.
     */
    @SerializedName("BuscarBandeiraCartao")
    private BuscarBandeiraCartao bandeiraCartao;

    /**
     * Returns the whole request object, not only its card data.
     */
    public BuscarBandeiraCartao getDadosBuscarBandeiraCartao() {
        return bandeiraCartao;
    }

    public void setBuscarBandeiraCartao(BuscarBandeiraCartao bandeiraCartao) {
        this.bandeiraCartao = bandeiraCartao;
    }
}
