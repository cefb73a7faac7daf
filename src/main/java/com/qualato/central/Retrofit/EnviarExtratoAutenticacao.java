/*
 * Posts an EnvelopeExtratoAutenticacao through Retrofit and reports the outcome with exactly one
 * onReturnFromPost call per request. A service is obtained for hostBase on each send and the call
 * is enqueued, so the method returns before the server answers. The reply becomes (json, true)
 * only when its "status" field equals 1, (json, false) for any other status, and (null, false)
 * when there is no body or the request fails.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonObject;
import com.qualato.central.Model.extratoautenticacao.EnvelopeExtratoAutenticacao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ExtratoAutenticacaoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarExtratoAutenticacao {

    /**
     * Receives the single result of each enqueued request, from either onResponse or onFailure,
     * never both.
     */
    private JsonResponseInterface mCallback;
    private String hostBase;


    public EnviarExtratoAutenticacao(String hostBase, JsonResponseInterface jsonResponseInterface){

        this.hostBase = hostBase;
        this.mCallback = jsonResponseInterface;
    }

    public void enviarExtratoAutenticacao(EnvelopeExtratoAutenticacao extratoAutenticacao){

        ExtratoAutenticacaoService service = ModuloRetrofit.getService(ExtratoAutenticacaoService.class, hostBase);
        Call<JsonObject> call = service.enviarExtratoAutenticacao(extratoAutenticacao);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject returnJson = response.body();
                // Retrofit leaves body null for non-2xx HTTP responses, so server errors end here
                // with no JSON handed to the caller.
                if(returnJson == null){
                    mCallback.onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ", response.body().toString());
                // Status 1 means success; any other number, e.g. 0, still passes the parsed JSON
                // along with false.
                if(returnJson.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(returnJson, true);
                }else{
                    mCallback.onReturnFromPost(returnJson, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Covers network and conversion errors; getMessage can be null, which
                // String.valueOf turns into text for the log.
                Log.d("ErroCadastroUsuario", String.valueOf(t.getMessage()));
                mCallback.onReturnFromPost(null, false);
            }
        });
    }

}
