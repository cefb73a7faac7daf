/*
 * Outermost JSON wrapper: Gson nests the ContratosAtivosElementoJson under the single key
 * "ListarContratosAtivos", giving {"ListarContratosAtivos": {"Autenticacao": ...,
 * "DadosListarContratosAtivos": ...}}.
 */
package com.qualato.central.Model.contratosativos;

import com.google.gson.annotations.SerializedName;

public class EnvelopeContratosAtivos {
    @SerializedName("ListarContratosAtivos")
    private ContratosAtivosElementoJson mContratosAtivosElementoJson;

    public EnvelopeContratosAtivos(ContratosAtivosElementoJson contratosAtivosElementoJson) {
        mContratosAtivosElementoJson = contratosAtivosElementoJson;
    }

    public ContratosAtivosElementoJson getContratosAtivosElementoJson() {
        return mContratosAtivosElementoJson;
    }
}
