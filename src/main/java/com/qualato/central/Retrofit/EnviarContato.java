/*
 * Sends a contact envelope to the server and forwards the raw JSON reply to a
 * JsonResponseInterface callback. The host is read from the USER_INFORMATION shared preferences at
 * each send instead of being passed in. Status 1 gives the body with true, and any other status
 * gives the body with false. A missing body or a transport failure gives null with false.
 */
package com.qualato.central.Retrofit;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.qualato.central.Model.contato.EnvelopeContato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ContatoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarContato {

    /**
     * Used only to read the shared preferences that hold the host.
     */
    private AppCompatActivity mActivity;
    /**
     * Receives every outcome; the caller tells the cases apart by the flag and by whether the
     * object is null.
     */
    private JsonResponseInterface mCallback;

    public EnviarContato(AppCompatActivity activity,JsonResponseInterface callback){
        this.mActivity = activity;
        this.mCallback = callback;
    }

    public void enviarContato(EnvelopeContato envelope){

        // Mode 0 is Context.MODE_PRIVATE. host_base is read again for each send, so a changed host
        // takes effect on the next call.
        SharedPreferences userInfo = mActivity.getSharedPreferences("USER_INFORMATION", 0);
        String host = userInfo.getString("host_base", null);

        ContatoService service = ModuloRetrofit.getService(ContatoService.class, host);
        Call<JsonObject> call = service.enviarContato(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                JsonObject jsonResponse = response.body();
                // An error response with no body is passed on as null, like a transport failure.
                if (jsonResponse == null) {
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ",jsonResponse.toString());

                // The status is read as a byte; 1 means success.
                if(jsonResponse.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(jsonResponse, true);
                } else {
                    mCallback.onReturnFromPost(jsonResponse, false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, Throwable t) {
                Log.d("EnviarContato", String.valueOf(t.getMessage()));
                // Reports the same way as an empty body, so the callback sees no difference
                // between the two cases.
                mCallback.onReturnFromPost(null, false);
            }
        });
    }

}
