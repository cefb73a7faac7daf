/*
 * Sends an EnvelopeListarContrato with Retrofit while a blocking progress dialog covers the
 * activity, then reports through one onReturnFromPost call. The dialog is shown before the request
 * is enqueued and dismissed on every completion path, after the callback has run. Status 1 gives
 * (json, true), other statuses (json, false), a null body or failure (null, false). Unlike the
 * other senders, the host is passed per call and the class keeps the activity instead.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.qualato.central.Model.contrato.EnvelopeListarContrato;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.ListarContratoService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarListarContrato {
    private JsonResponseInterface mCallback;
    /**
     * Needed both as the dialog's context and to load the R.string texts for its title and
     * message.
     */
    private AppCompatActivity mActivity;

    public EnviarListarContrato(AppCompatActivity activity, JsonResponseInterface jsonResponseInterface){

        this.mActivity = activity;
        this.mCallback = jsonResponseInterface;
    }

    /**
     * hostBase comes in on each call, so one instance can list contracts from different hosts.
     */
    public void listarContrato(EnvelopeListarContrato contrato, String hostBase){

        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(mActivity.getString(R.string.aguarde));
        progressDialog.setMessage(mActivity.getString(R.string.carregando));
        // With cancelling disabled both by back press and outside touch, only the dismiss calls
        // below can close the dialog; any exit path without one would leave the screen blocked.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        ListarContratoService service = ModuloRetrofit.getService(ListarContratoService.class, hostBase);
        Call<JsonObject> call = service.listarContrato(contrato);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject returnJson = response.body();
                if(returnJson == null){
                    // A null body, e.g. from a non-2xx reply, still has to close the dialog before
                    // returning early.
                    mCallback.onReturnFromPost(null, false);
                    progressDialog.dismiss();
                    return;
                }
                Log.d("json: ", returnJson.toString());
                // Status 1 means success; e.g. status 0 gives false with the JSON still passed on.
                if(returnJson.get("status").getAsByte() == 1){
                    mCallback.onReturnFromPost(returnJson, true);
                }else{
                    mCallback.onReturnFromPost(returnJson, false);
                }
                // Runs after either branch, so the callback sees the result while the dialog is
                // still up.
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("EnviarContato", String.valueOf(t.getMessage()));
                // Failure path also dismisses, keeping the dialog closed on every outcome.
                mCallback.onReturnFromPost(null, false);
                progressDialog.dismiss();
            }
        });
    }

}
