/*
 * Callback contract that delivers the Pix JSON result and a getFinanceiro flag.
 */
package com.qualato.central.Retrofit.Requests;

import com.google.gson.JsonObject;

public interface JsonPixResponseInterface {
    void onReturnFromPostPix(JsonObject result, boolean getFinanceiro);
}
