/*
 * Wraps a GerarContratoPDF under the key "gerarContratoPDF", which starts lower-case unlike the
 * other envelope keys.
 */
package com.qualato.central.Model.gerarcontratopdf;

import com.google.gson.annotations.SerializedName;

public class EnvelopeGerarContratoPDF {
    @SerializedName("gerarContratoPDF")
    private GerarContratoPDF gerarContratoPDF;
    public EnvelopeGerarContratoPDF(GerarContratoPDF gerarContratoPDF) {
        this.gerarContratoPDF = gerarContratoPDF;
    }

}
