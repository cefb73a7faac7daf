/*
 * Declares the listener that receives a POST's JSON reply and success flag.
 */
package com.qualato.central.Retrofit;

import com.google.gson.JsonObject;

public interface JsonResponseInterface {

    void onReturnFromPost(JsonObject json, boolean sucesso);
}
