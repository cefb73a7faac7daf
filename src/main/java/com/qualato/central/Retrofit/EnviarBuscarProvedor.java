/*
 * Looks up a provider on the server and, when found, stores its name, host, cnpj, colours and logo
 * URLs in the "URLPREFS" shared preferences of the calling SelecionarProvedorActivity. The caller
 * supplies the progress dialog and gets it back through onReturnFromBuscarProvedor with a success
 * flag. This happens on every response path and on failure.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Provedor.Provedor;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.SelecionarProvedorActivity;
import com.qualato.central.Service.BuscarProvedorService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarBuscarProvedor extends SelecionarProvedorActivity {

    private String hostBase;
    private SelecionarProvedorActivity activity;
    private ProgressDialog d;

    /**
     * The progress dialog comes from the caller. This class dismisses it on every path except a
     * found provider.
     */
    public EnviarBuscarProvedor(String hostBase, SelecionarProvedorActivity activity, ProgressDialog d) {
        this.hostBase = hostBase;
        this.activity = activity;
        this.d = d;
    }

    public void enviarBuscarProvedorCallback(Provedor provedor){

        // The call is asynchronous; the caller's dialog stays on screen until a callback below
        // dismisses it or hands it back.
        Call<JsonObject> enviar = ModuloRetrofit.getService(BuscarProvedorService.class, hostBase).enviarBuscaProvedor(provedor);
        enviar.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jsonBuscarProvedor = response.body();

                // A null body, from a non-2xx or empty response, is reported as a failure without
                // a toast.
                if(jsonBuscarProvedor == null){
                    d.dismiss();
                    activity.onReturnFromBuscarProvedor(d, false);
                    return;
                }

                boolean sucesso = false;

                if(jsonBuscarProvedor.get("status").getAsByte() == 1){
                    // Stored keys use camelCase while the JSON uses snake_case; for example
                    // "color_primary" is saved as "colorPrimary".
                    SharedPreferences urlprefs = activity.getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
                    activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

                    // Each value gets its own edit and apply. apply updates memory at once and
                    // writes to disk later. All eight keys must be present in a status-1 body.
                    urlprefs.edit().putString("name", jsonBuscarProvedor.get("name").getAsString()).apply();
                    urlprefs.edit().putString("host", jsonBuscarProvedor.get("host").getAsString()).apply();
                    urlprefs.edit().putString("cnpj", jsonBuscarProvedor.get("cnpj").getAsString()).apply();
                    urlprefs.edit().putString("colorPrimary", jsonBuscarProvedor.get("color_primary").getAsString()).apply();
                    urlprefs.edit().putString("colorPrimaryDark", jsonBuscarProvedor.get("color_primary_dark").getAsString()).apply();
                    urlprefs.edit().putString("colorAccent", jsonBuscarProvedor.get("color_accent").getAsString()).apply();
                    urlprefs.edit().putString("urlLogoGrande", jsonBuscarProvedor.get("url_logo_grande").getAsString()).apply();
                    urlprefs.edit().putString("urlLogoPequena", jsonBuscarProvedor.get("url_logo_pequena").getAsString()).apply();


                    sucesso = true;

                }else{
                    // Rejected lookups carry "mensagem", which is what the user sees.
                    Toast.makeText(activity,jsonBuscarProvedor.get("mensagem").getAsString(), Toast.LENGTH_SHORT).show();
                    d.dismiss();
                }

                // Reached from both status branches; an empty body and onFailure report separately.
                activity.onReturnFromBuscarProvedor(d, sucesso);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(activity,"Erro de conexão ao buscar débitos", Toast.LENGTH_SHORT).show();
                d.dismiss();
                activity.onReturnFromBuscarProvedor(d, false);
                // Logged after the activity is notified; String.valueOf turns a null message into
                // the text "null".
                Log.d("Erro_buscarProvedor", String.valueOf(t.getMessage()));
            }
        });

    }

}
