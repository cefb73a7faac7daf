/*
 * Wraps an AlteracaoDadosCadastrais under the top-level JSON key "AlterarDadosCadastrais", giving
 * the request body passed to the registration-change service call.
 */
package com.qualato.central.Model.alterarDadosCadastrais;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnvelopeAlteracaoDadosCadastrais implements Serializable {

    @SerializedName("AlterarDadosCadastrais")
    private AlteracaoDadosCadastrais mEnvelopeAlteracaoDadosCadastrais;

    public EnvelopeAlteracaoDadosCadastrais(AlteracaoDadosCadastrais alteracaoDadosCadastrais) {
        mEnvelopeAlteracaoDadosCadastrais = alteracaoDadosCadastrais;
    }

    public AlteracaoDadosCadastrais getEnvelopeAlteracaoDadosCadastrais() {
        return mEnvelopeAlteracaoDadosCadastrais;
    }

    /**
     * Unlike the other envelopes, this one lets the wrapped payload be replaced after
     * construction.
     */
    public void setEnvelopeAlteracaoDadosCadastrais(AlteracaoDadosCadastrais envelopeAlteracaoDadosCadastrais) {
        mEnvelopeAlteracaoDadosCadastrais = envelopeAlteracaoDadosCadastrais;
    }
}
