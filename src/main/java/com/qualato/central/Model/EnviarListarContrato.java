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

/**
 * Builds and sends the card-brand request for the contracts screen.
 */
public class EnviarListarContrato {

    private String hostBase;
    private ContratosActivity mActivity;

    public EnviarListarContrato(String host, ContratosActivity activity) {

        this.hostBase = host;
        this.mActivity = activity;

    }

    /**
     * The dialog is hidden right after the call is built, before enqueue, so it does not stay up
     * for the network round trip.
     */
    public void enviarListarContratosCallback(EnvelopeBuscarBandeiraCartao envCard) {

        ProgressDialog progress = new ProgressDialog(mActivity);
        progress.setTitle(mActivity.getString(R.string.aguarde));
        progress.setMessage(mActivity.getString(R.string.carregando));
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.show();

        BuscarBandeiraCartaoService service = ModuloRetrofit.getService(BuscarBandeiraCartaoService.class, hostBase);
        Call<JsonObject> call = service.enviarBandeiraCartao(envCard);

        progress.hide();

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // response.body() is null on non-2xx responses, so the log line depends on a
                // successful reply.
                JsonObject json = response.body();
                Log.d("json: ", response.body().toString());

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable e) {
                // getMessage() may be null for some throwables.
                Log.d("ErroEnviarCamposAtt", e.getMessage());
            }
        });

    }

}
