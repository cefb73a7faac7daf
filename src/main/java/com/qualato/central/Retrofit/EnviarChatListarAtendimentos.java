/*
 * Retrieves Atendimento records, stores them in the shared ChatCentral singleton, and then signals
 * SelecionarAtendimentoChatActivity with a single boolean. The records are not passed in the
 * callback; they are only added to ChatCentral. Each item is parsed in its own try block, so a bad
 * item is logged and skipped without failing the whole load. A missing body, a non-1 status and a
 * transport failure all report false.
 */
package com.qualato.central.Retrofit;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.Atendimento;
import com.qualato.central.Model.ChatListarAtendimentos.EnvelopeChatListarAtendimentos;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.SelecionarAtendimentoChatActivity;
import com.qualato.central.Service.ChatListarAtendimentosService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarChatListarAtendimentos {
    private String hostBase;
    private SelecionarAtendimentoChatActivity activity;
    /**
     * Records go into the singleton instance rather than into this object, so they remain after
     * this sender is gone.
     */
    private ChatCentral chatCentral = ChatCentral.getInstance();

    public EnviarChatListarAtendimentos(String host, SelecionarAtendimentoChatActivity activity){
        this.hostBase = host;
        this.activity = activity;
    }

    /**
     * Queued asynchronously; ChatCentral is filled before the activity is told the outcome.
     */
    public void enviarChatListarAttCallback(EnvelopeChatListarAtendimentos envelope){
        ChatListarAtendimentosService service = ModuloRetrofit.getService(ChatListarAtendimentosService.class, hostBase);
        Call<JsonObject> call = service.enviarPedidoAtt(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonResponse = response.body();
                // A missing body (e.g. a non-2xx status) is reported as a failure before the
                // status is checked.
                if (jsonResponse == null) {
                    activity.onReturnFromPost(false);
                    return;
                }
                // The whole body is written to the debug log.
                Log.d("json: ",response.body().toString());

                // The status is read as a byte; 1 means success.
                if (jsonResponse.get("status").getAsByte() == 1) {
                    JsonArray jsonArray = jsonResponse.get("result").getAsJsonArray();

                    if(jsonArray.size() > 0) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each item has its own try block. For example, an item missing
                            // "Numero" is logged and skipped, while the items around it are still
                            // added.
                            try {
                                JsonObject aux = jsonArray.get(i).getAsJsonObject();
                                // Numero is read as a long and the other fields as strings, in the
                                // order the Atendimento constructor expects.
                                Atendimento temp = new Atendimento(aux.get("Numero").getAsLong(),
                                        aux.get("Data_AB").getAsString(),
                                        aux.get("Hora_AB").getAsString(),
                                        aux.get("Tipo").getAsString(),
                                        aux.get("Topico").getAsString(),
                                        aux.get("Assunto").getAsString(),
                                        aux.get("Situacao").getAsString());
                                chatCentral.addAtendimento(temp);
                            } catch (Exception ex) {
                                Log.d("Erro Att item: ", String.valueOf(ex));
                                continue;
                            }
                        }
                    }

                    // Reports true even when no item was added, for example for an empty array.
                    activity.onReturnFromPost(true);
                } else {
                    // The activity is told of the failure before erro_desc is logged.
                    activity.onReturnFromPost(false);
                    Log.d("Erro Att: ", jsonResponse.get("erro_desc").getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure is reported the same way as a non-1 status.
                activity.onReturnFromPost(false);
                Log.d("ErroBuscarDebito", String.valueOf(t.getMessage()));
            }
        });
    }

}
