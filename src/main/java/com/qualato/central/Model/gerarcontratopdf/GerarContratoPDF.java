/*
 * Pairs Autenticacao credentials with a DadosContrato under the keys "Autenticacao" and
 * "DadosContratos". It has no accessors, so both fields are set only through the constructor.
 */
package com.qualato.central.Model.gerarcontratopdf;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

public class GerarContratoPDF {

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    @SerializedName("DadosContratos")
    private DadosContrato dadosContrato;

    public GerarContratoPDF(Autenticacao autenticacao, DadosContrato dadosContrato) {
        this.autenticacao = autenticacao;
        this.dadosContrato = dadosContrato;
    }


}
