/*
 * Sends new Wi-Fi settings for a device through the generic APIService call, using an envelope
 * that also carries the base URL and the EquipamentosAlterarWifiActivity to update. alterarWifi
 * shows a translucent progress dialog, enqueues the envelope and returns; both callbacks dismiss
 * the dialog. With a status of 1 the activity shows a success toast, sets result code 2 and
 * finishes; any other status toasts "erro_desc".
 */
package com.qualato.central.Retrofit;

import android.app.Dialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.EquipamentosAlterarWifiActivity;
import com.qualato.central.Model.equipamentos.EnvelopeGenieAcsAlterarWifi;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;
import com.qualato.central.Util.ProgressDialogCustom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenieAcsAlterarWifiCallback {

    /**
     * Serves as the request body and also supplies the activity and the base URL.
     */
    EnvelopeGenieAcsAlterarWifi envelope;

    public GenieAcsAlterarWifiCallback(EnvelopeGenieAcsAlterarWifi envelopeGenieAcsAlterarWifi){
       this.envelope = envelopeGenieAcsAlterarWifi;
    }

    public void alterarWifi(){

        EquipamentosAlterarWifiActivity mActivity = envelope.getActivity();
        // The activity is read from the envelope before sending, so the callbacks below use that
        // same instance.
        final Dialog progressDialog = ProgressDialogCustom.DialogTranslucent(mActivity);
        progressDialog.show();

        APIService service = ModuloRetrofit.getService(APIService.class,envelope.getUrlBase());
        Call<JsonObject> call = service.call(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                progressDialog.dismiss();
                JsonObject jo = response.body();

                // A reply with no body just leaves the screen open once the dialog has closed.
                if(jo != null)
                {
                    if( jo.get("status").getAsInt()  == 1 ) {
                        Toast.makeText(mActivity, R.string.alterado_sucesso, Toast.LENGTH_SHORT).show();
                        // Result code 2 is what the screen that launched this activity receives in
                        // onActivityResult.
                        mActivity.setResult(2);
                        mActivity.finish();
                    }
                    else
                        Toast.makeText(mActivity, jo.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures only close the dialog; no message is shown.
                progressDialog.dismiss();
            }
        });

    }
}
