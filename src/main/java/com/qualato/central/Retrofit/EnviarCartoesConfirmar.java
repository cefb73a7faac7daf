/*
 * Sends a card-confirmation envelope through a Retrofit service built for the given host, and
 * reports the result on the detail activity that started it. The request is queued asynchronously.
 * When the reply has status 1, the callback shows the server's result text and finishes the
 * activity. Any other status shows the server's error description, or the generic server-error
 * string. A transport failure only shows a fixed connection-error toast.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.qualato.central.AdicionarCartaoDetalheActivity;
import com.qualato.central.Model.CartoesConfirmar.EnvelopeCartoesConfirmar;
import com.qualato.central.Model.CartoesConfirmar.RetornoCartoesConfirmar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesConfirmarService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesConfirmar {

    /**
     * Base URL passed to ModuloRetrofit.getService each time a request is sent.
     */
    private String hostBase;
    /**
     * Serves as the toast context and is the activity closed on success, so it is held until the
     * callback runs.
     */
    private AdicionarCartaoDetalheActivity activity;

    public EnviarCartoesConfirmar(String host, AdicionarCartaoDetalheActivity activity){
        this.hostBase = host;
        this.activity = activity;
    }

    /**
     * Uses enqueue rather than execute, so the method returns at once and the outcome arrives
     * later in the callbacks below.
     */
    public void enviarCartoesConfirmarCallback(EnvelopeCartoesConfirmar envelope){

        CartoesConfirmarService service = ModuloRetrofit.getService(CartoesConfirmarService.class, hostBase);
        Call<RetornoCartoesConfirmar> call = service.enviarConfirmacaoCartao(envelope);
        call.enqueue(new Callback<RetornoCartoesConfirmar>() {
            @Override
            public void onResponse(@NonNull Call<RetornoCartoesConfirmar> call, @NonNull Response<RetornoCartoesConfirmar> response) {
                RetornoCartoesConfirmar retornoCartoesConfirmar = response.body();

                // The body is read before this check, but it is only examined for a 2xx reply.
                if(response.isSuccessful()) {
                    // Status 1 is the success code. Any other value, for example 0, goes to the
                    // error branch and leaves the activity open.
                    if (response.body().getStatus() == 1) {
                        Toast.makeText(activity, retornoCartoesConfirmar.getResult(), Toast.LENGTH_SHORT).show();
                        activity.finish();
                    } else {
                        // Exceptions thrown while choosing or showing the error text are caught
                        // and only printed.
                        try {
                            if (retornoCartoesConfirmar.getErro_desc() != null && !retornoCartoesConfirmar.getErro_desc().isEmpty())
                                Toast.makeText(activity, retornoCartoesConfirmar.getErro_desc(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<RetornoCartoesConfirmar> call, @NonNull Throwable t) {
                // The throwable is not shown, so every transport failure gives the same fixed
                // text.
                Toast.makeText(activity, "Erro de conexão", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
