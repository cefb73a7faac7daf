/*
 * Top-level Gson wrapper that nests a BuscarDebitosPendentes request under the
 * BuscarDebitosPendentes key; it is set once in the constructor and has no accessor.
 */
package com.qualato.central.Model.BuscarDebitosPendentes;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeBuscarDebitosPendentes implements Serializable
{
    @SerializedName("BuscarDebitosPendentes")
    private BuscarDebitosPendentes buscarDebitosPendentes;

    public EnvelopeBuscarDebitosPendentes(BuscarDebitosPendentes buscarDebitosPendentes) {
        this.buscarDebitosPendentes = buscarDebitosPendentes;
    }
}
