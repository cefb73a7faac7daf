/*
 * Outer JSON wrapper that puts the DetalhesDebitosPendentesElementoJson under
 * "BuscarDebitosPendentesDetalhes", so the full shape is {"BuscarDebitosPendentesDetalhes":
 * {"Autenticacao": ..., "DadosDebitosPendentesDetalhes": {"Sequencia": n}}}.
 */
package com.qualato.central.Model.detalhesdebitospendentes;

import com.google.gson.annotations.SerializedName;

public class EnvelopeDetalhesDebitosPendentes {

    @SerializedName("BuscarDebitosPendentesDetalhes")
    private DetalhesDebitosPendentesElementoJson mDetalhesDebitosPendentesElementoJson;

    /**
     * The parameter has the same name as the field, so the this. qualifier is what makes the
     * assignment reach the field.
     */
    public EnvelopeDetalhesDebitosPendentes(DetalhesDebitosPendentesElementoJson mDetalhesDebitosPendentesElementoJson) {
        this.mDetalhesDebitosPendentesElementoJson = mDetalhesDebitosPendentesElementoJson;
    }

    public DetalhesDebitosPendentesElementoJson getDetalhesDebitosPendentesElementoJson() {
        return mDetalhesDebitosPendentesElementoJson;
    }
}
