/*
 * Posts an EnvelopeHistoricoPagamento with Retrofit and reports one result per request through
 * onReturnFromPost. Unlike a separate null check with an early return, the response handler folds
 * the missing-body case into its else branch. Status 1 gives (json, true); any other status, a
 * null body, or a failed request gives false, with null JSON in the last two cases.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.historicopagamento.EnvelopeHistoricoPagamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.HistoricoPagamentoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarHistoricoPagamento {

    private JsonResponseInterface mCallback;
    private String hostBase;

    public EnviarHistoricoPagamento(String hostBase, JsonResponseInterface jsonResponseInterface){

        this.hostBase = hostBase;
        this.mCallback = jsonResponseInterface;
    }

    public void enviarHistoricoPagamento(EnvelopeHistoricoPagamento pagamento){

        HistoricoPagamentoService service = ModuloRetrofit.getService(HistoricoPagamentoService.class, hostBase);
        Call<JsonObject> call = service.enviarHistoricoPagamento(pagamento);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject returnJson = response.body();
                // String.valueOf prints "null" when the body is missing, so this log line runs for
                // both cases.
                Log.d("json: ", String.valueOf(returnJson));
                // The null test comes first so && short-circuits; a null body skips the status
                // read and falls to the else branch.
                if(returnJson != null && returnJson.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(returnJson, true);
                }else{
                    // Here returnJson may be null (no body, e.g. a non-2xx reply) or a reply whose
                    // status is not 1.
                    mCallback.onReturnFromPost(returnJson, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or parsing failure; the caller gets (null, false) just as for an empty
                // body.
                Log.d("ErroHistoricoPagamento", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
