/*
 * Wraps a FranquiaElementoJson under the top-level key "BuscarContratosFranquias", the outer
 * object whose value carries the credentials and the franchise contract data.
 */
package com.qualato.central.Model.franquia;

import com.google.gson.annotations.SerializedName;

public class EnvelopeFranquia {
    @SerializedName("BuscarContratosFranquias")
    private FranquiaElementoJson mFranquiaElementoJson;

    public EnvelopeFranquia(FranquiaElementoJson franquiaElementoJson) {
        mFranquiaElementoJson = franquiaElementoJson;
    }

    public FranquiaElementoJson getFranquiaElementoJson() {
        return mFranquiaElementoJson;
    }
}
