/*
 * Sends a card-brand envelope through Retrofit to the service at a stored host, with a progress
 * dialog blocking the activity's screen while the asynchronous call runs. The reply is only
 * written to the debug log; nothing is returned to the activity or stored.
 */
package com.qualato.central.Model;

import android.app.ProgressDialog;
import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.ContratosActivity;
import com.qualato.central.Model.BuscarBandeiraCartao.EnvelopeBuscarBandeiraCartao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.BuscarBandeiraCartaoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarListarContrato {

    private String hostBase;
    private ContratosActivity mActivity;

    /**
     * Keeps the activity so the dialog can be built on it and its finishing state checked when the
     * reply arrives.
     */
    public EnviarListarContrato(String host, ContratosActivity activity) {

        this.hostBase = host;
        this.mActivity = activity;

    }

    /**
     * The dialog stays up for the network round trip and is dismissed when the call completes.
     */
    public void enviarListarContratosCallback(EnvelopeBuscarBandeiraCartao envCard) {

        final ProgressDialog progress = new ProgressDialog(mActivity);
        progress.setTitle(mActivity.getString(R.string.aguarde));
        progress.setMessage(mActivity.getString(R.string.carregando));
        progress.setCanceledOnTouchOutside(false);
        // Both cancel paths are off, so only the two callbacks below can close the dialog.
        progress.setCancelable(false);
        progress.show();

        // Obtains a fresh service for each call from the stored host.
        BuscarBandeiraCartaoService service = ModuloRetrofit.getService(BuscarBandeiraCartaoService.class, hostBase);
        Call<JsonObject> call = service.enviarBandeiraCartao(envCard);

        // enqueue returns at once, and whichever callback runs dismisses the dialog.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // Skips dismiss once the activity is finishing, so the dialog is not touched while
                // the activity that owns its window is being torn down.
                if (progress.isShowing() && !mActivity.isFinishing()) {
                    progress.dismiss();
                }

                // response.body() is null on non-2xx responses, so the log line must not rely on a
                // successful reply.
                JsonObject json = response.body();
                Log.d("json: ", String.valueOf(json));

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                if (progress.isShowing() && !mActivity.isFinishing()) {
                    progress.dismiss();
                }
                // getMessage() may be null; String.valueOf turns that into the text null before
                // logging.
                Log.d("ErroEnviarCamposAtt", String.valueOf(e.getMessage()));
            }
        });

    }

}
