/*
 * Outer object for the user lookup: Gson writes it as {"BuscarUsuario": {...}}, with the wrapped
 * BuscarUsuarioElementoJson supplying the authentication and search data inside.
 */
package com.qualato.central.Model.buscarusuario;

import com.google.gson.annotations.SerializedName;

public class EnvelopeBuscarUsuario {

    /**
     * Construtor padrao
     *
     * @param usuario BuscarUsuarioElementoJson
     */
    public EnvelopeBuscarUsuario(BuscarUsuarioElementoJson usuario) {
        this.mBuscarUsuarioElementoJson = usuario;
    }

    /**
     * Retorna objeto do usuario
     *
     * @return Usuario
     */
    public BuscarUsuarioElementoJson getBuscarUsuarioElementoJson() {
        return mBuscarUsuarioElementoJson;
    }

    /**
     * The JSON carries the annotated key, not the Java field name.
     */
    @SerializedName(value = "BuscarUsuario")
    private BuscarUsuarioElementoJson mBuscarUsuarioElementoJson;

}
