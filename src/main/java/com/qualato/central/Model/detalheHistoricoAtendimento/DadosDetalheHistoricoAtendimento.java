package com.qualato.central.Model.detalheHistoricoAtendimento;

import com.google.gson.annotations.SerializedName;

/**
 * Number of the support ticket whose details are fetched.
 */
public class DadosDetalheHistoricoAtendimento {

    @SerializedName("Numero")
    private String numero;

    public DadosDetalheHistoricoAtendimento(String numero) {
        this.numero = numero;
    }
}
