/*
 * Middle layer of the pending-debt detail JSON: Gson writes the credentials as "Autenticacao" and
 * the sequence holder as "DadosDebitosPendentesDetalhes", a key whose word order differs from the
 * class name.
 */
package com.qualato.central.Model.detalhesdebitospendentes;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class DetalhesDebitosPendentesElementoJson {

    /**
     * Set only in the constructor, and no getter reads it.
     */
    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosDebitosPendentesDetalhes")
    private DadosDetalhesDebitosPendentes mDadosDetalhesDebitosPendentes;

    public DetalhesDebitosPendentesElementoJson(Autenticacao autenticacao, DadosDetalhesDebitosPendentes dadosDetalhesDebitosPendentes) {
        mAutenticacao = autenticacao;
        mDadosDetalhesDebitosPendentes = dadosDetalhesDebitosPendentes;
    }

    public DadosDetalhesDebitosPendentes getDadosDetalhesDebitosPendentes() {
        return mDadosDetalhesDebitosPendentes;
    }
}
