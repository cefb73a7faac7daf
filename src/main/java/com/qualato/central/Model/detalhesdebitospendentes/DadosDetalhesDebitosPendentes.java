/*
 * Holds the single sequence number that Gson maps to "Sequencia" inside the pending-debt detail
 * JSON; it is a long, so values beyond int range fit.
 */
package com.qualato.central.Model.detalhesdebitospendentes;

import com.google.gson.annotations.SerializedName;

public class DadosDetalhesDebitosPendentes {

    @SerializedName("Sequencia")
    private long sequencia;

    public DadosDetalhesDebitosPendentes(long sequencia) {
        this.sequencia = sequencia;
    }

    public long getSequencia() {
        return sequencia;
    }

    public void setSequencia(long sequencia) {
        this.sequencia = sequencia;
    }
}
