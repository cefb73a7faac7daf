/*
 * Middle layer of the service-history detail JSON. It pairs the credentials under "Autenticacao"
 * with the request data under "DadosDetalhesHistoricoAtendimento", and Gson reads and writes the
 * private fields directly.
 */
package com.qualato.central.Model.detalheHistoricoAtendimento;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class DetalheHistoricoAtendimentoElementoJson {

    /**
     * Set only by the constructor; no getter exposes it, so it matters only for serialization.
     */
    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;

    @SerializedName("DadosDetalhesHistoricoAtendimento")
    private DadosDetalheHistoricoAtendimento mDadosDetalheHistoricoAtendimento;

    public DetalheHistoricoAtendimentoElementoJson(Autenticacao autenticacao, DadosDetalheHistoricoAtendimento dadosDetalheHistoricoAtendimento) {
        mAutenticacao = autenticacao;
        mDadosDetalheHistoricoAtendimento = dadosDetalheHistoricoAtendimento;
    }

    public DadosDetalheHistoricoAtendimento getDadosDetalheHistoricoAtendimento() {
        return mDadosDetalheHistoricoAtendimento;
    }
}
