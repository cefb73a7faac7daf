/*
 * Registers a card for AdicionarCartaoActivity. It shows a non-cancelable progress dialog,
 * enqueues the registration request and closes the dialog in whichever callback arrives. Status 1
 * toasts the server's "result" text and reports true through onReturnFromPostCadastro. Other
 * statuses toast "erro_desc" and report false, as does a network failure.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.AdicionarCartaoActivity;
import com.qualato.central.Model.CartoesCadastrar.EnvelopeCartoesCadastrar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesCadastrarService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesCadastrar {
    private AdicionarCartaoActivity mActivity;
    private String hostBase;

    /**
     * Takes the activity first and the host second, the reverse of the other request classes here.
     */
    public EnviarCartoesCadastrar(AdicionarCartaoActivity activity, String hostBase){
        this.hostBase = hostBase;
        this.mActivity = activity;
    }

    public void enviarCartoesCadastrarCallback(EnvelopeCartoesCadastrar cartoesCadastrar){

        final ProgressDialog d = new ProgressDialog(mActivity);
        d.setTitle(mActivity.getString(R.string.aguarde));
        d.setMessage(mActivity.getString(R.string.cadastrando_cartao));
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        d.show();

        Call<JsonObject> enviar = ModuloRetrofit.getService(CartoesCadastrarService.class, this.hostBase).enviarCadastrarCartao(cartoesCadastrar);

        enviar.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Closed before the body is read, so every response removes the dialog.
                d.dismiss();
                JsonObject jsonCadastoCartao = response.body();

                // A null body, from a non-2xx or empty response, only closes the dialog; the
                // activity gets no callback.
                if(jsonCadastoCartao != null){
                    // status is read with getAsInt here, so the full integer is compared against
                    // 1.
                    if(jsonCadastoCartao.get("status").getAsInt() == 1){
                        Toast.makeText(mActivity,jsonCadastoCartao.get("result").getAsString(),Toast.LENGTH_SHORT).show();
                        mActivity.onReturnFromPostCadastro(true);
                    }else{
                        Toast.makeText(mActivity,jsonCadastoCartao.get("erro_desc").getAsString(),Toast.LENGTH_SHORT).show();
                        mActivity.onReturnFromPostCadastro(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                d.dismiss();
                // Shows the throwable's own message rather than a fixed text.
                Toast.makeText(mActivity,t.getMessage(), Toast.LENGTH_SHORT).show();
                mActivity.onReturnFromPostCadastro(false);
            }
        });

    }
}
