/*
 * Wraps a GerarPix under the top-level JSON key "PixGerarCobranca".
 */
package com.qualato.central.Model.gerarpix;

import com.google.gson.annotations.SerializedName;

public class EnvelopeGerarPix {
    @SerializedName("PixGerarCobranca")
    private GerarPix gerarPix;

    public EnvelopeGerarPix(GerarPix gerarPix) {
        this.gerarPix = gerarPix;
    }

    public GerarPix getGerarPix() {
        return gerarPix;
    }
}
