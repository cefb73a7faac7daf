/*
 * Wraps a ListarOperacoes under "OperacoesListar", giving {"OperacoesListar":{"Autenticacao":…}}.
 * The getter returns the stored reference unchanged.
 */
package com.qualato.central.Model.listarOperacao;

import com.google.gson.annotations.SerializedName;

public class EnvelopeListarOperacoes {

    @SerializedName("OperacoesListar")
    private ListarOperacoes listarOperacoes;

    public EnvelopeListarOperacoes(ListarOperacoes listarOperacoes) {
        this.listarOperacoes = listarOperacoes;
    }

    public ListarOperacoes getListarOperacoes() {
        return listarOperacoes;
    }
}
