/*
 * Carries the authentication object and the service-history data as the inner body of
 * EnvelopeHistoricoAtendimento, under "Autenticacao" and "DadosHistoricoAtendimento".
 */
package com.qualato.central.Model.historicoatendimento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class HistoricoAtendimentoElementoJson {

    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;


    @SerializedName("DadosHistoricoAtendimento")
    private DadosHistoricoAtendimento mDadosHistoricoAtendimento;

    /**
     * Both references are stored as passed. Authentication has no getter here, so it reaches the
     * JSON only through field reflection.
     */
    public HistoricoAtendimentoElementoJson(Autenticacao autenticacao, DadosHistoricoAtendimento dadosHistoricoAtendimento) {
        this.mAutenticacao = autenticacao;
        this.mDadosHistoricoAtendimento = dadosHistoricoAtendimento;
    }

    public DadosHistoricoAtendimento getDadosHistoricoAtendimento() {
        return mDadosHistoricoAtendimento;
    }
}
