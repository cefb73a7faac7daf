/*
 * Holds one generic POST to the central web service and sends it. build stores the host, body,
 * bChannel and state, and returns this so that send can be chained. send posts the stored body
 * through RetroService to the stored host and passes the JsonObject response to the caller's
 * callback. bChannel and state are only carried along for the caller to read later.
 */
package com.qualato.central.Retrofit.Requests;

import com.google.gson.JsonObject;
import com.qualato.central.Modulo.ModuloRetrofit;

import retrofit2.Call;
import retrofit2.Callback;

public class RetroRequest {

    private String host;
    private String bChannel;
    private Object json;
    private String state;

    public RetroRequest() { }

    public RetroRequest build(String host, String bChannel, Object json, String state){
        this.host = host;
        this.bChannel = bChannel;
        this.json = json;
        this.state = state;
        return this;
    }

    /**
     * build must run first. Otherwise host and json are null when the service is created and the
     * call is made.
     */
    public void send(Callback<JsonObject> callback) {
        Call<JsonObject> call = ModuloRetrofit.getService(RetroService.class, host).send(json);
        call.enqueue(callback);
    }

    public String getbChannel() {
        return bChannel;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Object getJson() {
        return json;
    }
}
