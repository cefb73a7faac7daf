/*
 * Submits a request to open a new support ticket and records it as the current ticket in the
 * shared ChatCentral instance. The caller is a SolicitarAtendimentoActivity, which gets
 * onReturnFromPost(true, null) on success or false with a message otherwise. On a status of 1 an
 * Atendimento is built from the id in "result" plus the type and subject read back from the sent
 * envelope, with state "Andamento", and stored before the activity is notified, so the activity
 * can already read it while handling success.
 */
package com.qualato.central.Retrofit;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendimento;
import com.qualato.central.Model.SolicitarNovoAtendimento.EnvelopeSolicitarNovoAtendimento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.SolicitarNovoAtendimentoService;
import com.qualato.central.SolicitarAtendimentoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarSolicitarNovoAtendimento {

    private String hostBase;
    private SolicitarAtendimentoActivity activity;
    /**
     * Singleton fetched once at construction; the new ticket is written into it on success.
     */
    private ChatCentral chatCentral = ChatCentral.getInstance();


    public EnviarSolicitarNovoAtendimento(String hostBase, SolicitarAtendimentoActivity activity){

        this.hostBase = hostBase;
        this.activity = activity;
    }


    public void enviarSolicitarNovoAtendimentoCallback(EnvelopeSolicitarNovoAtendimento envelopeSolicitarNovoAtendimento){

        SolicitarNovoAtendimentoService service = ModuloRetrofit.getService(SolicitarNovoAtendimentoService.class,hostBase);
        Call<JsonObject> call = service.enviarPedido(envelopeSolicitarNovoAtendimento);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jo = response.body();

                if(jo == null){
                    // Without a body the HTTP status message becomes the error text passed to the
                    // activity.
                    activity.onReturnFromPost(false, response.message());
                    return;
                }

                Log.d("RESPONSE:", response.body().toString());


                if(jo.get("status").getAsByte() == 1){

                    // "result" must hold the new ticket id as a number; the fields given as null
                    // are not filled from this reply.
                    Atendimento atendimento = new Atendimento(
                            jo.get("result").getAsLong(), null, null, envelopeSolicitarNovoAtendimento.getSolicits().getDads().getTipoAtend(),
                            null, envelopeSolicitarNovoAtendimento.getSolicits().getDads().getAssunto(), "Andamento");


                    chatCentral.setAtendimentoAtual(atendimento);
                    activity.onReturnFromPost(true, null);

                }else {

                    // The server's error description goes to the activity and is also logged.
                    activity.onReturnFromPost(false, jo.get("erro_desc").getAsString() );
                    Log.d("Erro Att: ", jo.get("erro_desc").getAsString());

                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures are only toasted and logged; the activity gets no
                // onReturnFromPost call here.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("ErroBuscarDebito", String.valueOf(t.getMessage()));
            }
        });
    }
}
