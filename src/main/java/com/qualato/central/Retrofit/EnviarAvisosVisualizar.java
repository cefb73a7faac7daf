/*
 * Requests the HTML of a notice and opens HtmlActivity to display it. Context comes from
 * AlertCentral's shared requestContext, not from a parameter, and the progress dialog is created
 * by the caller and passed in. Each path through onResponse and onFailure dismisses that dialog.
 * With status 1, the "result" string is put into the "html" extra. Any other status shows
 * erro_desc in a toast, and an empty body or a failure shows a fixed connection-error toast.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.HtmlActivity;
import com.qualato.central.Model.CentralAvisosVisualizar.EnvCentralAvisosVisualizar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Service.AvisosVisualizarService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarAvisosVisualizar {
    private SharedPrefsCentral shCentral;
    private AlertCentral aCen;
    private String hostBase;

    public EnviarAvisosVisualizar(String hostBase) {
        this.shCentral = SharedPrefsCentral.getInstance();
        this.aCen = AlertCentral.getInstance();
        this.hostBase = hostBase;
    }

    /**
     * The caller is expected to have shown mProgressDialog already; this method never shows it,
     * only dismisses it when the reply or failure arrives.
     */
    public void enviarCallback(EnvCentralAvisosVisualizar env, final ProgressDialog mProgressDialog) {

        //Enviar dados para serviço modulizado
        AvisosVisualizarService mService = ModuloRetrofit.getService(AvisosVisualizarService.class, hostBase);
        Call<JsonObject> call = mService.enviarPedido(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject mJson = response.body();
                if (mJson == null) {
                    mProgressDialog.dismiss();
                    // aCen.requestContext must still point to a usable context when the reply
                    // arrives, since every toast and the activity start use it.
                    Toast.makeText(aCen.requestContext, "Erro de conexão!", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.d("json", "RESPONSE: " + mJson.toString());
                if (mJson.get("status").getAsByte() == 1) {

                    Intent mHtml = new Intent(aCen.requestContext, HtmlActivity.class);
                    // result must be a JSON string; it is passed unchanged to HtmlActivity under
                    // the "html" key.
                    mHtml.putExtra("html",mJson.get("result").getAsString());

                    // The dialog is dismissed before startActivity so it is not left open behind
                    // the new screen.
                    mProgressDialog.dismiss();

                    aCen.requestContext.startActivity(mHtml);
                } else {
                    mProgressDialog.dismiss();
                    // Non-success replies must carry erro_desc; erro_code is not read here.
                    Toast.makeText(aCen.requestContext, mJson.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("ErroCentralVisualizar", String.valueOf(t.getMessage()));
                mProgressDialog.dismiss();
                // Same message as the empty-body case, so the user sees no difference between the
                // two.
                Toast.makeText(aCen.requestContext, "Erro de conexão!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
