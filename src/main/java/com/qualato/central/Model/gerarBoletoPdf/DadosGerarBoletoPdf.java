/*
 * Carries one long, sent under the JSON key "Sequencia", as the boleto data inside GerarBoletoPdf.
 * It is Serializable, like the GerarBoletoPdf that holds it.
 */
package com.qualato.central.Model.gerarBoletoPdf;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosGerarBoletoPdf implements Serializable {
    /**
     * Declared as a long, so values beyond the int range are kept.
     */
    @SerializedName("Sequencia")
    private long sequencia;

    public DadosGerarBoletoPdf(long sequencia) {
        this.sequencia = sequencia;
    }

    public long getSequencia() {
        return sequencia;
    }

    public void setSequencia(long sequencia) {
        this.sequencia = sequencia;
    }
}
