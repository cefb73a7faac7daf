/*
 * Loads chat contacts and complementos, stores the contacts in ChatCentral, and then serves one of
 * two screens chosen by instanceof. For ContatosChatActivity, it passes the Gson-decoded
 * complementos list and then the status byte. For SuspenderContratoActivity, it hands over the
 * collected contacts and clears ChatCentral's list. A missing body is routed into onFailure with
 * an "HTTP <code>" exception, so both cases share one failure handler.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.ContatosChatActivity;
import com.qualato.central.Model.ChatContato;
import com.qualato.central.Model.ChatListarContatos.EnvelopeChatListarContatos;
import com.qualato.central.Model.post.ComplementoChat;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.ChatListarContatosService;
import com.qualato.central.R;
import com.qualato.central.SuspenderContratoActivity;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarChatListarContatos {

    /**
     * Base URL used to build the contacts service for each request.
     */
    private String hostBase;
    private ChatCentral chatCentral = ChatCentral.getInstance();
    /**
     * Kept as a plain Activity. What happens with the response depends on its runtime type.
     */
    private Activity activity;

    public EnviarChatListarContatos(String host, Activity activity){
        this.hostBase = host;
        this.activity = activity;
    }

    /**
     * Queued asynchronously; the matching screen is updated from the callbacks.
     */
    public void enviarChatListarContatosCallback(EnvelopeChatListarContatos envelope){
        ChatListarContatosService service = ModuloRetrofit.getService(ChatListarContatosService.class, hostBase);
        Call<JsonObject> call = service.enviarPedidoContatos(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonResponse = response.body();
                // For example, a 500 reply with no parsable body calls onFailure with the message
                // "HTTP 500".
                if (jsonResponse == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }

                // The status is read as a byte; 1 means success.
                if (jsonResponse.get("status").getAsByte() == 1) {
                    // On success, result is an object holding a Contatos array and a Complementos
                    // array.
                    JsonObject contatosObj = jsonResponse.get("result").getAsJsonObject();
                    JsonArray jsonArray = contatosObj.get("Contatos").getAsJsonArray();

                    contatosObj.get("Complementos").getAsJsonArray();

                    JsonArray complementosJson = contatosObj.get("Complementos").getAsJsonArray();
                    // The anonymous TypeToken subclass keeps the List<ComplementoChat> element
                    // type at runtime, so Gson builds ComplementoChat objects.
                    Type type = new TypeToken<List<ComplementoChat>>(){}.getType();
                    List<ComplementoChat> complementosList = new Gson().fromJson(complementosJson, type);

                    // Each contact is read by its Id and Nome keys and added to the shared
                    // ChatCentral.
                    for(int i=0; i<jsonArray.size(); i++){
                        JsonObject aux = jsonArray.get(i).getAsJsonObject();
                        ChatContato temp = new ChatContato(aux.get("Id").getAsInt(), aux.get("Nome").getAsString());
                        chatCentral.addContato(temp);
                    }

                    // setComplementos runs before onReturnFromPost, so the complementos are
                    // already set when the activity reacts to the status.
                    if(activity instanceof ContatosChatActivity){
                        ((ContatosChatActivity)activity).setComplementos(complementosList);
                        ((ContatosChatActivity)activity).onReturnFromPost(jsonResponse.get("status").getAsByte());
                    } else if(activity instanceof SuspenderContratoActivity){
                        ((SuspenderContratoActivity)activity).setContatos(chatCentral.getContatos());
                        // The ChatCentral contact list is cleared right after it is handed to the
                        // suspension screen.
                        chatCentral.clearContatos();
                    }
                } else {
                    // On a non-1 status, the chat screen receives 0 and the other screen receives
                    // the whole response object to show the error.
                    if(activity instanceof ContatosChatActivity){
                        ((ContatosChatActivity)activity).onReturnFromPost(0);
                    }else{
                        ((SuspenderContratoActivity)activity).setErrorContato(jsonResponse);
                    }


                }
            }

            // On failure ContatosChatActivity gets status 0; SuspenderContratoActivity shows the
            // no-connection message.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The same checks also handle the "HTTP <code>" exception created for an empty
                // body.
                if(activity instanceof ContatosChatActivity)
                    ((ContatosChatActivity)activity).onReturnFromPost(0);
                else if(activity instanceof SuspenderContratoActivity)
                    Toast.makeText(activity, R.string.semConexao, Toast.LENGTH_SHORT).show();

                // The failure message is logged for both screens.
                Log.d("ErroBuscarDebito", String.valueOf(t.getMessage()));
            }
        });
    }

}
