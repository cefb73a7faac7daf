/*
 * Requests a confirmation SMS from the server while a blocking progress dialog is shown, then
 * reports the result through a JsonResponseInterface. enviarSmsConfirmacao shows the dialog,
 * enqueues the call and returns; onResponse and onFailure both dismiss the dialog first, so it
 * closes whichever way the call ends. A status of 1 gives the callback the JSON and true; other
 * statuses also toast "erro_desc", and missing bodies or failed calls give null and false.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.smsConfirmacao.EnvelopeSmsConfirmacao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.SmsConfirmacaoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarSmsConfirmacao {


    private JsonResponseInterface mCallback;
    private String hostBase;
    private Activity mActivity;

    public EnviarSmsConfirmacao(Activity activity ,String hostBase, JsonResponseInterface callback){

        this.hostBase = hostBase;
        this.mCallback = callback;
        this.mActivity = activity;
    }


    public void enviarSmsConfirmacao(EnvelopeSmsConfirmacao envelopeSmsConfirmacao){

        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(mActivity.getString(R.string.aguarde));
        progressDialog.setMessage(mActivity.getString(R.string.carregando_sms));
        // Neither outside touches nor the back button close the dialog, so only the two callbacks
        // below can dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        SmsConfirmacaoService service = ModuloRetrofit.getService(SmsConfirmacaoService.class, hostBase);
        Call<JsonObject> call = service.enviarSmsConfirmacao( envelopeSmsConfirmacao );
        // On Android, Retrofit delivers these callbacks on the main thread, which lets them
        // dismiss the dialog and show toasts directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                progressDialog.dismiss();
                JsonObject jo = response.body();
                if (jo == null) {
                    mCallback.onReturnFromPost(null, false);
                    return;
                }

                Log.d("json: ", response.body().toString());

                if(jo.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(jo, true);
                }else{
                    // The server's error text is shown to the user before the callback sees false.
                    Toast.makeText(mActivity, jo.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                    mCallback.onReturnFromPost(jo, false);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                // Transport errors are toasted and still reported as null and false, so the caller
                // hears back in this case too.
                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                mCallback.onReturnFromPost(null, false);
            }
        });

    }
}
