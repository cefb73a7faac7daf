/*
 * Wraps a GerarBoletoPdf under the top-level key "GerarBoletoPDF", which ends in upper-case PDF,
 * unlike the class name.
 */
package com.qualato.central.Model.gerarBoletoPdf;

import com.google.gson.annotations.SerializedName;

public class EnvelopeGerarBoletoPdf {
    @SerializedName("GerarBoletoPDF")
    private GerarBoletoPdf gerarBoletoPdf;

    public EnvelopeGerarBoletoPdf(GerarBoletoPdf gerarBoletoPdf) {
        this.gerarBoletoPdf = gerarBoletoPdf;
    }

    public GerarBoletoPdf getGerarBoletoPdf() {
        return gerarBoletoPdf;
    }
}
