/*
 * Asks the server which card brand matches the data in the envelope and hands the raw reply to
 * AdicionarCartaoActivity.ExibirBandeiraCartao. No status check happens here: the activity
 * receives the body unchanged. That body may be null for an empty or non-2xx reply, and the
 * activity also receives null on a network failure, so it must handle null and error JSON itself.
 * The progress dialog is shown only while the call object is built.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.AdicionarCartaoActivity;
import com.qualato.central.Model.BuscarBandeiraCartao.EnvelopeBuscarBandeiraCartao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.BuscarBandeiraCartaoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarBuscarBandeiraCartao {
    private String hostBase;
    private AdicionarCartaoActivity mActivity;

    public EnviarBuscarBandeiraCartao(String host, AdicionarCartaoActivity activity) {
        this.hostBase = host;
        this.mActivity = activity;
    }

    /**
     * The result is delivered later to mActivity.ExibirBandeiraCartao; the activity must still be
     * alive when the reply arrives.
     */
    public void enviarBuscarBandeiraCartaoCallback(EnvelopeBuscarBandeiraCartao env) {

        ProgressDialog mProgressDialog;

        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setTitle(mActivity.getString(R.string.aguarde));
        mProgressDialog.setMessage(mActivity.getString(R.string.carregando));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        //Enviar dados para serviço modulizado
        BuscarBandeiraCartaoService mService = ModuloRetrofit.getService(BuscarBandeiraCartaoService.class, hostBase);
        Call<JsonObject> call = mService.enviarBandeiraCartao(env);

        // Dismissed right after the call is built and before it is enqueued, so typing the rest
        // of the number is not blocked.
        mProgressDialog.dismiss();

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // body may be null, and it is passed on unchanged rather than treated as an error.
                JsonObject mJson = response.body();
                // String.valueOf logs the word "null" for an empty body instead of throwing.
                Log.d("json: ", String.valueOf(mJson));
                mActivity.ExibirBandeiraCartao(mJson);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("ErroEnviarCamposAtt", String.valueOf(t.getMessage()));
                // Network and conversion failures reach the activity as null, the same value as an
                // empty body.
                mActivity.ExibirBandeiraCartao(null);
            }
        });
    }
}
