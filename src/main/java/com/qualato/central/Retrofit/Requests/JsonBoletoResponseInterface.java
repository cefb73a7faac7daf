/*
 * Callback contract that delivers the boleto-generation JSON and a getFinanceiro flag.
 */
package com.qualato.central.Retrofit.Requests;

import com.google.gson.JsonObject;

public interface JsonBoletoResponseInterface {
    void onReturnFromPostGeracaoBoleto(JsonObject result, boolean getFinanceiro);
}
