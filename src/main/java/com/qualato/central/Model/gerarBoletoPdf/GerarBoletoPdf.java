/*
 * Combines Autenticacao credentials with a DadosGerarBoletoPdf under the keys "Autenticacao" and
 * "DadosBoleto". EnvelopeGerarBoletoPdf then places the pair under "GerarBoletoPDF".
 */
package com.qualato.central.Model.gerarBoletoPdf;

import com.google.gson.annotations.SerializedName;
import com.qualato.central.Model.Autenticacao;

import java.io.Serializable;

/**
 * Implements Serializable, and so do its Autenticacao and DadosGerarBoletoPdf fields.
 */
public class GerarBoletoPdf implements Serializable {
    public GerarBoletoPdf(Autenticacao autenticacao, DadosGerarBoletoPdf dadosGerarBoletoPdf) {
        this.autenticacao = autenticacao;
        this.dadosGerarBoletoPdf = dadosGerarBoletoPdf;
    }

    @SerializedName("Autenticacao")
    private Autenticacao autenticacao;
    /**
     * The key is "DadosBoleto", not the field name. Only this half has a getter, so the
     * credentials are set only through the constructor.
     */
    @SerializedName("DadosBoleto")
    private DadosGerarBoletoPdf dadosGerarBoletoPdf;

    public DadosGerarBoletoPdf getDadosGerarBoletoPdf() {
        return dadosGerarBoletoPdf;
    }
}
