package com.qualato.central.Retrofit;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.AbstractMainActivity;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Model.CentralAvisosListar.EnvCentralAvisosListar;
import com.qualato.central.Model.Notification;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.CentralAvisoListarService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the notice list. One entry point only refreshes the unread badge. The other also
 * rebuilds the notice list held by AlertCentral.
 */
public class EnviarAvisosListar {

    private SharedPrefsCentral shCentral;
    private AlertCentral aCen;
    private String hostBase;

    public EnviarAvisosListar(String hostBase) {
        this.shCentral = SharedPrefsCentral.getInstance();
        this.aCen = AlertCentral.getInstance();
        this.hostBase = hostBase;
    }

    /**
     * Badge-only variant. It stores the unread count and asks the main activity to refresh,
     * without touching AlertCentral.
     */
    public void enviarCallbackMain(EnvCentralAvisosListar env, final AbstractMainActivity context) {

        //Enviar dados para serviço modulizado
        CentralAvisoListarService mService = ModuloRetrofit.getService(CentralAvisoListarService.class, hostBase);
        Call<JsonObject> call = mService.enviarPedido(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject mJson = response.body();
                if (mJson == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                if (mJson.get("status").getAsByte() == 1) {
                    JsonArray arrayNotifications = mJson.get("result").getAsJsonArray();
                    List<Notification> allNotes = new ArrayList<Notification>();
                    // The server marks "no notices" with a result holding one empty string,
                    // serialized as [""]. In that case this path leaves the stored count as it is.
                    if (!arrayNotifications.toString().equals("[\"\"]")) {
                        shCentral.clearMN();
                        int count = 0;
                        for (int i = 0; i < arrayNotifications.size(); i++) {
                            JsonObject mObject = arrayNotifications.get(i).getAsJsonObject();
                            // 'N' marks a notice not yet seen, and only those add to the count.
                            char aviLido = mObject.get("AvisoVisualizado").getAsCharacter();

                            if (aviLido == 'N')
                                count++;
                        }

                        // Stored after the loop so the saved value covers the whole list, e.g.
                        // three notices with two marked 'N' store 2.
                        shCentral.insertValueMN("count", count);
                        context.updateNotifications();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Full variant. It fills AlertCentral with one Notification per notice and ends with
     * postSucess or postFailure.
     */
    public void enviarCallback(EnvCentralAvisosListar env) {

        //Enviar dados para serviço modulizado
        CentralAvisoListarService mService = ModuloRetrofit.getService(CentralAvisoListarService.class, hostBase);
        Call<JsonObject> call = mService.enviarPedido(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject mJson = response.body();
                if (mJson == null) {
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                Log.d("json", "RESPONSE: " + mJson.toString());
                if (mJson.get("status").getAsByte() == 1) {
                    JsonArray arrayNotifications = mJson.get("result").getAsJsonArray();
                    List<Notification> allNotes = new ArrayList<Notification>();
                    if (!arrayNotifications.toString().equals("[\"\"]")) {

                        int count = 0;
                        for (int i = 0; i < arrayNotifications.size(); i++) {
                            shCentral.clearMN();

                            JsonObject mObject = arrayNotifications.get(i).getAsJsonObject();
                            int codAviso = mObject.get("Codigo").getAsInt();
                            String dataAviso = mObject.get("Data").getAsString();
                            String dataFormatadaAviso = mObject.get("DataFormatada").getAsString();
                            String obsAviso = mObject.get("Observacao").getAsString();
                            String nomeAviso = mObject.get("Nome").getAsString();
                            // 'N' marks an unseen notice, the same as in the badge-only variant.
                            char aviLido = mObject.get("AvisoVisualizado").getAsCharacter();

                            aCen.addNote(new Notification(codAviso, dataAviso, dataFormatadaAviso, obsAviso, nomeAviso, aviLido));

                            if (aviLido == 'N')
                                count++;

                        }
                        shCentral.insertValueMN("count", count);
                    } else {
                        // With no notices, a single placeholder with code 0 and flag 'E' replaces
                        // the list, and the stored values are cleared.
                        aCen.clearNotes();
                        Notification closeNote = new Notification(0, null, null, null, null, 'E');
                        aCen.addNote(closeNote);
                        shCentral.clearMN();
                    }

                    // Reached both when notices were loaded and when the placeholder was set.
                    aCen.postSucess();
                } else {
                    // Server errors leave the same 'E' placeholder as the empty case before the
                    // error text is reported.
                    aCen.clearNotes();
                    Notification closeNote = new Notification(0, null, null, null, null, 'E');
                    aCen.addNote(closeNote);

                    aCen.postFailure(mJson.get("erro_desc").getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("ErroCentralAvisosListar", String.valueOf(t.getMessage()));
                aCen.clearNotes();
                Notification closeNote = new Notification(0, null, null, null, null, 'E');
                aCen.addNote(closeNote);
                // Connection failures report a fixed message. The exception text only goes to the
                // log.
                aCen.postFailure("Erro de conexão!");
            }
        });
    }
}
