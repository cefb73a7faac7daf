/*
 * Pairs authentication under "Autenticacao" with DadosContrato under "DadosContratos"; with no
 * getters, its fields are read only when Gson serializes it inside EnvelopeListarContrato.
 */
package com.qualato.central.Model.contrato;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class ListarContratoElementoJson {
    @SerializedName("Autenticacao")
    private Autenticacao mAutenticacao;
    @SerializedName("DadosContratos")
    private DadosContrato mdadoContrato;

    public ListarContratoElementoJson(Autenticacao autenticacao, DadosContrato dadoContrato) {
        mAutenticacao = autenticacao;
        mdadoContrato = dadoContrato;
    }
}
