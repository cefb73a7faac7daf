/*
 * Loads the cards available for paying a debt and passes them to PagarDebitoActivity through
 * onReturnFromCartoesPagamentoListar. Each branch of the response and failure handlers ends in
 * that callback. Status 1 yields a list with true. A non-1 status, an empty body, a non-2xx reply
 * or a transport failure each show a toast and then pass null with false. Each card gets only its
 * id, number, brand, type and situation.
 */
package com.qualato.central.Retrofit;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesPagamentoListar.EnvelopeCartoesPagamentoListar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.PagarDebitoActivity;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesPagamentoListarService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesPagamentoListar {

    private String hostBase;
    private PagarDebitoActivity activity;

    public EnviarCartoesPagamentoListar(String host, PagarDebitoActivity activity){
        this.hostBase = host;
        this.activity = activity;
    }

    /**
     * Queued asynchronously. The activity learns the result only through its callback, never from
     * a return value.
     */
    public void requestCartoes(EnvelopeCartoesPagamentoListar envelope){

        CartoesPagamentoListarService service = ModuloRetrofit.getService(CartoesPagamentoListarService.class, hostBase);
        Call<JsonObject> call = service.enviarListarCartoesPagamento(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {

                // Non-2xx replies skip the body entirely and use the generic server-error path
                // below.
                if(response.isSuccessful()){

                    JsonObject jsonResponse = response.body();
                    // A successful response with no body is reported to the activity as a failure.
                    if(jsonResponse != null){
                        // Status 1 means the result field is an array of card objects.
                        if(jsonResponse.get("status").getAsInt() == 1){
                            JsonArray result = jsonResponse.get("result").getAsJsonArray();
                            List<CartaoCliente> cartoes = new ArrayList<>();
                            for(int i = 0; i < result.size(); i++){
                                // Each element is cast to an object directly; there is no
                                // per-element check like the one in the card-list screen.
                                JsonObject lancamento = result.get(i).getAsJsonObject();
                                CartaoCliente cartao = new CartaoCliente();
                                // Only these five fields are set here. Holder name, expiry, main
                                // flag and registration date are not read for this list.
                                cartao.setId(lancamento.get("Id").getAsInt());
                                cartao.setCartaoNumeroV(lancamento.get("CartaoNumeroV").getAsString());
                                cartao.setCartaoBandeira(lancamento.get("CartaoBandeira").getAsString());
                                cartao.setCartaoTipo(lancamento.get("CartaoTipo").getAsString());
                                cartao.setCartaoSituacao(lancamento.get("CartaoSituacao").getAsString());
                                cartoes.add(cartao);
                            }
                            activity.onReturnFromCartoesPagamentoListar(cartoes, true);
                        }else {
                            Toast.makeText(activity, jsonResponse.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                            // Null rather than an empty list is passed on failure, so the activity
                            // must check the flag before using the list.
                            activity.onReturnFromCartoesPagamentoListar(null,false);
                        }
                    }else{
                        Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                        activity.onReturnFromCartoesPagamentoListar(null,false);
                    }
                }else{
                    // A non-2xx reply gets the same toast and callback as an empty body.
                    Toast.makeText(activity, activity.getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                    activity.onReturnFromCartoesPagamentoListar(null,false);
                }

            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // The failure still reaches the activity, so its waiting state can end even
                // without a connection.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                activity.onReturnFromCartoesPagamentoListar(null,false);
            }
        });

    }
}
