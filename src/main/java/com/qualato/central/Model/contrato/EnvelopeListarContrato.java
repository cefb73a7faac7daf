/*
 * Top-level wrapper of the contract-list request, written by Gson as one lowercase key
 * "listarContratos" holding the ListarContratoElementoJson.
 */
package com.qualato.central.Model.contrato;

import com.google.gson.annotations.SerializedName;

public class EnvelopeListarContrato {
    @SerializedName("listarContratos")
    private ListarContratoElementoJson mListarContratoElementoJson;

    public EnvelopeListarContrato(ListarContratoElementoJson listarContratoElementoJson) {
        mListarContratoElementoJson = listarContratoElementoJson;
    }
}
