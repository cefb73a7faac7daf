/*
 * Posts an EnvelopeMobileAppCentral with Retrofit and forwards the outcome to the
 * JsonResponseInterface given at construction. The callback receives (null, false) for an empty
 * body or a transport failure, (result, true) when status is 1, and (result, false) for any other
 * status. This lets callers still read the body of a rejected request.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.mobileappcentral.EnvelopeMobileAppCentral;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.MobileAppCentralService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarMobileAppCentral {

    private String hostBase;

    private JsonResponseInterface mCallback;

    public EnviarMobileAppCentral(String hostBase, JsonResponseInterface mCallback) {
        this.hostBase = hostBase;

        this.mCallback = mCallback;
    }

    /**
     * Asynchronous: this returns before mCallback is called.
     */
    public void enviarMobileAppCentral(final EnvelopeMobileAppCentral env){
        MobileAppCentralService service = ModuloRetrofit.getService(MobileAppCentralService.class, this.hostBase);
        Call<JsonObject> call = service.enviarMobileAppCentral(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject result = response.body();

                if (result == null) {
                    mCallback.onReturnFromPost(null, false);
                    return;
                }

                // The body is logged only after the null check, so toString is never called on a
                // null body.
                Log.d("json: ", response.body().toString());

                if (result.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(result, true);
                } else {
                    mCallback.onReturnFromPost(result, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("ErroCadastroUsuario", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });

    }

}
