/*
 * Middle layer of the active-contracts JSON: Gson maps the credentials to "Autenticacao" and the
 * query data to "DadosListarContratosAtivos".
 */
package com.qualato.central.Model.contratosativos;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ContratosAtivosElementoJson {

    /**
     * Has no getter; it is filled only by the constructor and leaves this object only through
     * serialization.
     */
    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosListarContratosAtivos")
    private DadosContratosAtivos mDadosContratosAtivos;

    public ContratosAtivosElementoJson(Autenticacao autenticacao, DadosContratosAtivos dadosContratosAtivos) {
        mAutenticacao = autenticacao;
        mDadosContratosAtivos = dadosContratosAtivos;
    }

    public DadosContratosAtivos getDadosContratosAtivos() {
        return mDadosContratosAtivos;
    }
}
