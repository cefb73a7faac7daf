/*
 * Looks up franchise data for a state code through FranquiadoService and reports the JSON reply to
 * a JsonResponseInterface listener. A progress dialog that the user cannot dismiss covers the
 * given activity from the call until either callback closes it. The listener receives (json, true)
 * only when status is 1, (json, false) for any other status, and (null, false) for an empty body
 * or a network failure.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.FranquiadoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviaFranquiado {

    private String hostBase;
    private JsonResponseInterface mCallback;
    private final Activity mActivity;

    public EnviaFranquiado(Activity activity, String host ,JsonResponseInterface Cal) {
        this.hostBase = host;
        this.mCallback = Cal;
        this.mActivity = activity;
    }


    /**
     * env and uf go unchanged to buscarFranquia; the outcome arrives later on mCallback, so
     * callers must wait for onReturnFromPost rather than use a return value.
     */
    public void enviarBuscarFranquia(Object env,String uf) {

        //Cria ProgressDialog para login
        final ProgressDialog mProgressDialog;
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setTitle(mActivity.getString(R.string.aguarde));
        // The dialog reuses the login message string.
        mProgressDialog.setMessage(mActivity.getString(R.string.efetuandoLogin));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        //Enviar dados para serviço modulizado
        FranquiadoService mService = ModuloRetrofit.getService(FranquiadoService.class,hostBase);
        Call<JsonObject> call = mService.buscarFranquia(env,uf);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Closing the dialog before every branch means the listener always runs with the
                // dialog already gone.
                mProgressDialog.dismiss();
                JsonObject mJson = response.body();
                if (mJson == null) {
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ", response.body().toString());
                // status is read as a byte and compared to 1; a reply without a status key would
                // not reach the listener.
                if (mJson.get("status").getAsByte() == 1) {
                    mCallback.onReturnFromPost(mJson, true);
                } else {
                    mCallback.onReturnFromPost(mJson, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mProgressDialog.dismiss();
                // A failure reaches the listener as (null, false), which it cannot tell apart from
                // an empty body.
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
