/*
 * Wraps a ListarBancos under the key "BancosListar", which Gson serializes as
 * {"BancosListar":{"Autenticacao":…}}.
 */
package com.qualato.central.Model.listarBancos;

import com.google.gson.annotations.SerializedName;

public class EnvelopeListarBancos {

    @SerializedName("BancosListar")
    private ListarBancos listarBancos;

    public EnvelopeListarBancos(ListarBancos listarBancos) {
        this.listarBancos = listarBancos;
    }

    public ListarBancos getListarBancos() {
        return listarBancos;
    }
}
