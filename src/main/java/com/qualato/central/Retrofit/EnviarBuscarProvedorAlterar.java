/*
 * Performs the same provider lookup as the selection flow, but reports to an
 * AlterarProvedorActivity. A status-1 reply overwrites the provider entries in the "URLPREFS"
 * preferences. The outcome goes back through onReturnFromBuscarProvedor together with the caller's
 * progress dialog. Here a null body also shows a connection-error toast.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.AlterarProvedorActivity;
import com.qualato.central.Model.Provedor.Provedor;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.SelecionarProvedorActivity;
import com.qualato.central.Service.BuscarProvedorService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarBuscarProvedorAlterar extends SelecionarProvedorActivity {

    private String hostBase;
    private AlterarProvedorActivity activity;
    private ProgressDialog d;

    public EnviarBuscarProvedorAlterar(String hostBase, AlterarProvedorActivity activity, ProgressDialog d) {
        this.hostBase = hostBase;
        this.activity = activity;
        this.d = d;
    }

    public void enviarBuscarProvedorCallback(Provedor provedor){

        // Enqueued asynchronously, so this method returns before any preference is written.
        Call<JsonObject> enviar = ModuloRetrofit.getService(BuscarProvedorService.class, hostBase).enviarBuscaProvedor(provedor);
        enviar.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject jsonBuscarProvedor = response.body();

                // Non-2xx or empty responses give a null body; the toast, dismissal and false
                // result all happen before the early return.
                if (jsonBuscarProvedor == null) {
                    Toast.makeText(activity,"Erro de conexão ao buscar débitos", Toast.LENGTH_SHORT).show();
                    d.dismiss();
                    activity.onReturnFromBuscarProvedor(d, false);
                    return;
                }

                boolean sucesso = false;

                // status is read with getAsByte, so a numeric 1 and the string "1" both count as
                // success.
                if(jsonBuscarProvedor.get("status").getAsByte() == 1){
                    SharedPreferences urlprefs = activity.getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
                    activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

                    // Each value is saved with its own apply, with snake_case JSON keys mapped to
                    // camelCase stored keys; for example "url_logo_grande" is saved as
                    // "urlLogoGrande". All eight keys are required in a successful body.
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
                    // The server's "mensagem" text is what the user sees for a rejected lookup.
                    Toast.makeText(activity,jsonBuscarProvedor.get("mensagem").getAsString(), Toast.LENGTH_SHORT).show();
                    // Of the two status branches only this one dismisses the dialog. On success the
                    // activity receives it still showing.
                    d.dismiss();
                }

                // Called for both status outcomes. A network failure also reports an unsuccessful result.
                activity.onReturnFromBuscarProvedor(d, sucesso);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures toast, close the dialog and report false before logging; the
                // logged text is "null" when the throwable has no message.
                Toast.makeText(activity,"Erro de conexão ao buscar débitos", Toast.LENGTH_SHORT).show();
                d.dismiss();
                activity.onReturnFromBuscarProvedor(d, false);
                Log.d("Erro_buscarProvedor", String.valueOf(t.getMessage()));
            }
        });

    }
}
