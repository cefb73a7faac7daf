/*
 * Wraps a BoletoElementoJson under the single JSON key "EnviaBoletoPDF", giving the outer object
 * that Gson writes or reads as a whole.
 */
package com.qualato.central.Model.boleto;

import com.google.gson.annotations.SerializedName;

public class EnvelopeBoleto {

    @SerializedName(value = "EnviaBoletoPDF")
    private BoletoElementoJson mBoletoElementoJson;

    public EnvelopeBoleto(BoletoElementoJson boletoElementoJson) {
        this.mBoletoElementoJson = boletoElementoJson;
    }

    public BoletoElementoJson getBoletoElementoJson() {
        return mBoletoElementoJson;
    }
}
