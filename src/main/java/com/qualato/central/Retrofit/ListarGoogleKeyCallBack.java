/*
 * Gets the Google Maps API key from the server and stores it in the "USER_INFORMATION" preferences
 * under "googlemaps_api". The host comes from the same preferences file, at "host_base".
 * pegarGoogleMapsAPI queues the request, and the callback writes the key, if one is present, and
 * then reports to the activity through IListarGoogleKeyResponse. The activity passed in must
 * implement that interface.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.qualato.central.Model.listarGoogleKey.EnvelopeListarGoogleKey;
import com.qualato.central.Model.listarGoogleKey.IListarGoogleKeyResponse;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListarGoogleKeyCallBack {

    private Activity mActivity;
    private EnvelopeListarGoogleKey env;
    private IListarGoogleKeyResponse mInterface;

    /**
     * The cast throws ClassCastException right away if the activity does not implement
     * IListarGoogleKeyResponse.
     */
    public ListarGoogleKeyCallBack(Activity activity, EnvelopeListarGoogleKey e){
        env = e;
        mActivity = activity;
        mInterface = (IListarGoogleKeyResponse) activity;
    }

    public void pegarGoogleMapsAPI(){
        SharedPreferences shared = mActivity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // The value is null if no host has been stored yet, and ModuloRetrofit then gets a null
        // base.
        String hostBase = shared.getString("host_base", null);
        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject object_json = response.body();
                if (object_json == null) {
                    mInterface.OnResponseListarGoogleKey(false);
                    return;
                }

                // "status" is checked with has() before it is read, so a missing field skips the
                // save instead of throwing. The key is stored only when status equals 1 and
                // "result" exists.
                if ((object_json.has("status")) && (object_json.get("status").getAsByte() == 1)) {
                    if((object_json.has("result"))){
                        SharedPreferences shared = mActivity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = shared.edit();
                        editor.putString("googlemaps_api", object_json.get("result").getAsString());
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editor.apply();
                    }
                }

                // Reports true whenever a body arrived, even if the status was not 1 or no key was
                // saved. False is reported only for a null body or a failure.
                mInterface.OnResponseListarGoogleKey(true);
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                mInterface.OnResponseListarGoogleKey(false);
            }
        });
    }

}
