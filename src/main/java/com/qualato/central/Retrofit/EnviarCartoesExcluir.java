/*
 * Asks the server to delete a customer card and reports the outcome with toasts on a BaseActivity.
 * The reply is kept as a raw Gson JsonObject. On a 2xx reply with status 1, the server's result
 * text is shown and the activity is finished. On a non-2xx reply, the error body is read as text
 * and parsed as JSON, and its erro_desc is shown, with the generic server-error string as the
 * fallback. A transport failure shows the throwable's message.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualato.central.BaseActivity;
import com.qualato.central.Model.CartoesExcluir.EnvelopeCartoesExcluir;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesExcluirService;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesExcluir {
    /**
     * Base URL used to build the Retrofit service when a deletion is sent.
     */
    private String hostBase;
    private BaseActivity activity;

    public EnviarCartoesExcluir(String host, BaseActivity baseActivity){
        this.hostBase = host;
        this.activity = baseActivity;
    }

    /**
     * The call is queued, so toasts and finishing happen after this method has returned.
     */
    public void enviarCartoesExcluirCallback(EnvelopeCartoesExcluir envelope){
        CartoesExcluirService service = ModuloRetrofit.getService(CartoesExcluirService.class, hostBase);
        Call<JsonObject> call = service.enviarPedidoExclusao(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A 2xx reply whose status is not 1 produces no toast and keeps the activity open.
                if(response.isSuccessful()) {
                    JsonObject jsonResponse = response.body();
                    if (jsonResponse != null)
                        if (jsonResponse.get("status").getAsInt() == 1) {
                            Toast.makeText(activity, jsonResponse.get("result").getAsString(), Toast.LENGTH_SHORT).show();
                            activity.finish();
                        }
                }else{

                    // The error body is read once as a string. An IOException while reading leaves
                    // jsonError null, which leads to the generic message.
                    String jsonError = null;
                    try {
                        jsonError = response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    JsonParser parser = new JsonParser();
                    // If reading the error body failed or it is not a JSON object, result stays null
                    // and the generic server error text is shown.
                    JsonObject result = null;
                    try {
                        if (jsonError != null)
                            result = parser.parse(jsonError).getAsJsonObject();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    // erro_desc must be non-null JSON with non-empty text to be shown. For
                    // example, {"erro_desc":""} falls back to the generic server-error string.
                    if (result != null && !result.get("erro_desc").isJsonNull() && !result.get("erro_desc").getAsString().isEmpty())
                        Toast.makeText(activity, result.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The message comes from the HTTP client's exception, so its wording is not
                // controlled here.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
