/*
 * Asks the server to restart the device described by the envelope and reports the outcome to the
 * user as a toast. reiniciar shows a translucent dialog, enqueues the request with the envelope's
 * base URL, and dismisses the dialog on any reply or failure. Nothing is returned to the activity.
 */
package com.qualato.central.Retrofit;

import android.app.Dialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.EquipamentosActivity;
import com.qualato.central.Model.equipamentos.EnvelopeGenieAcsReiniciar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;
import com.qualato.central.Util.ProgressDialogCustom;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenieAcsReiniciarCallback {

    /**
     * Holds the request payload along with the activity and base URL that reiniciar reads from it.
     */
    EnvelopeGenieAcsReiniciar envelope;

    public GenieAcsReiniciarCallback(EnvelopeGenieAcsReiniciar envelope) {
        this.envelope = envelope;
    }

    public void reiniciar() {

        final EquipamentosActivity mActivity = envelope.getActivity();

        final Dialog progressDialog = ProgressDialogCustom.DialogTranslucent(mActivity);
        progressDialog.show();

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, envelope.getUrlBase()).call(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();

                JsonObject jsonObject = response.body();
                if (jsonObject != null) {

                    new ArrayList<>();
                    int status = jsonObject.get("status").getAsInt();

                    // Status 1 shows the success text from resources; any other value requires
                    // erro_desc in the body. A null body or a transport failure produces no
                    // message at all.
                    if (status == 1) {

                        Toast.makeText(mActivity, R.string.equipamento_reiniciado_sucesso, Toast.LENGTH_SHORT).show();
                    } else {
                        // getAsString() on the element shows the plain text without JSON quotes.
                        Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }
}
