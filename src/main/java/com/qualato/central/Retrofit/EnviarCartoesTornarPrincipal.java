/*
 * Asks the server to make a card the customer's main card and reports the outcome on
 * AdicionarCartaoDetalheActivity. The request is queued asynchronously. On a 2xx reply with status
 * 1, the server's result text is shown and the activity is finished. Other statuses show
 * erro_desc, or the generic server-error string when erro_desc is null or empty. A transport
 * failure shows the throwable's message.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.qualato.central.AdicionarCartaoDetalheActivity;
import com.qualato.central.Model.CartoesTornarPrincipal.EnvelopeCartoesTornarPrincipal;
import com.qualato.central.Model.CartoesTornarPrincipal.RetornoCartoesTornarPrincipal;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesTornarPrincipalService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesTornarPrincipal {

    /**
     * Serves as the toast context and is the activity finished once the card has been made main.
     */
    private String hostBase;
    private AdicionarCartaoDetalheActivity activity;

    public EnviarCartoesTornarPrincipal(String host, AdicionarCartaoDetalheActivity activity){
        this.hostBase = host;
        this.activity = activity;
    }

    /**
     * Returns immediately; all feedback comes from the callbacks below.
     */
    public void enviarCartoesTornarPrincipalCallback(EnvelopeCartoesTornarPrincipal envelope){
        CartoesTornarPrincipalService service = ModuloRetrofit.getService(CartoesTornarPrincipalService.class, hostBase);
        Call<RetornoCartoesTornarPrincipal> call = service.enviarTornarPrincipal(envelope);
        call.enqueue(new Callback<RetornoCartoesTornarPrincipal>() {
            @Override
            public void onResponse(@NonNull Call<RetornoCartoesTornarPrincipal> call, @NonNull Response<RetornoCartoesTornarPrincipal> response) {
                RetornoCartoesTornarPrincipal retornoCartoesTornarPrincipal = response.body();
                // Only a 2xx reply is examined; the body is read before this check.
                if(response.isSuccessful()){
                    // The error branch is tested first. Any status other than 1, such as 0, keeps
                    // the activity open.
                    if(response.body().getStatus() != 1){
                        // Exceptions thrown while showing the error text are caught and only
                        // printed.
                        try {
                            if(retornoCartoesTornarPrincipal.getErro_desc() != null && !retornoCartoesTornarPrincipal.getErro_desc().isEmpty())
                                Toast.makeText(activity, retornoCartoesTornarPrincipal.getErro_desc(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(activity,activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }else{
                        // The server's result text is shown before the screen closes.
                        // Toast.makeText uses the activity context here.
                        Toast.makeText(activity, retornoCartoesTornarPrincipal.getResult(), Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                }

            }

            @Override
            public void onFailure(@NonNull Call<RetornoCartoesTornarPrincipal> call, @NonNull Throwable t) {
                // The text shown comes from the HTTP client's exception.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}
