package com.qualato.central.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A line item of a pending debt, as "BuscarDebitosPendentesDetalhes" returns it.
 */
public class ItemDocumento implements Serializable {

    @SerializedName("Descricao")
    private String descricao;

    @SerializedName("ValorItem")
    private String valorItem;

    public String getDescricao() {
        return descricao;
    }

    public String getValorItem() {
        return valorItem;
    }
}
