/*
 * Pairs an Autenticacao with DadosBuscarUsuario, which Gson writes under "Autenticacao" and
 * "DadosBuscarUsuario"; EnvelopeBuscarUsuario nests it under "BuscarUsuario".
 */
package com.qualato.central.Model.buscarusuario;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class BuscarUsuarioElementoJson {

    /**
     * Construtor padrao
     *
     * @param autenticacao Autenticacao
     * @param dados DadosBuscarUsuario
     */
    public BuscarUsuarioElementoJson(Autenticacao autenticacao, DadosBuscarUsuario dados) {
        this.mAutenticacao = autenticacao;
        this.mDadosBuscarUsuario = dados;
    }

    /**
     * Retorna o Objeto DadosBuscarUsuario
     *
     * @return DadosBuscarUsuario
     */
    public DadosBuscarUsuario getDadosBuscarUsuario() {
        return mDadosBuscarUsuario;
    }

    /**
     * Gson takes the key names from these annotations, so declaring the fields after the methods
     * changes nothing about the JSON.
     */
    @SerializedName(value = "Autenticacao")
    private Autenticacao mAutenticacao;
    @SerializedName(value = "DadosBuscarUsuario")
    private DadosBuscarUsuario mDadosBuscarUsuario;

}
