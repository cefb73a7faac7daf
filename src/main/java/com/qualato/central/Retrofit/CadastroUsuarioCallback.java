/*
 * Sends an EnvelopeCadastroUsuario through CadastroUsuarioService.enviarUsuario, not APIService,
 * behind a non-cancelable progress dialog. Each path that finishes normally dismisses the dialog
 * and then makes one onReturnFromPost call, so the caller can use that call to leave a waiting
 * state. Error replies and failures also show a short toast. A successful reply shows none,
 * leaving any message to the caller.
 */
package com.qualato.central.Retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Model.cadastrousuario.EnvelopeCadastroUsuario;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.CadastroUsuarioService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CadastroUsuarioCallback {
    /**
     * Receives the outcome; its boolean is true only when status is 1.
     */
    private JsonResponseInterface mCallback;
    /**
     * Serves as the Context for the dialog and toasts, so it must be able to host windows.
     */
    private Activity mActivity;
    private String hostBase;

    public CadastroUsuarioCallback(Activity activity, String hostBase, JsonResponseInterface callback) {
        this.hostBase = hostBase;
        this.mCallback = callback;
        this.mActivity = activity;
    }

    /**
     * The callback always gets a result: true on status 1, false with the reply on other statuses,
     * and false with null on network failure or an empty reply.
     */
    public void enviarCadastroUsuarioCallback(EnvelopeCadastroUsuario envelopeCadastroUsuario) {
        ProgressDialog progressDialog = new ProgressDialog(mActivity);

        progressDialog.setTitle(mActivity.getString(R.string.aguarde));
        progressDialog.setMessage(mActivity.getString(R.string.enviando_dados_cadastro));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<JsonObject> call = ModuloRetrofit.getService(CadastroUsuarioService.class, hostBase).enviarUsuario(envelopeCadastroUsuario);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before anything else, so the dialog closes even if reading the reply
                // throws.
                progressDialog.dismiss();

                JsonObject jsonObject = response.body();
                if (jsonObject == null) {
                    Toast.makeText(mActivity, response.message(), Toast.LENGTH_SHORT).show();
                    // Passes null as the reply, so the callback must null-check the object before
                    // reading it.
                    mCallback.onReturnFromPost(null, false);
                    return;
                }

                // Logged only when a body is present, before status is read.
                Log.d("json: ", response.body().toString());

                // getAsByte narrows a numeric status: 1 stays 1, but 257 would become 1 and count
                // as success. A string status outside -128..127 throws NumberFormatException.
                byte status = jsonObject.get("status").getAsByte();
                if (status == 1) {
                    mCallback.onReturnFromPost(jsonObject, true);
                }else {
                    Toast.makeText(mActivity, jsonObject.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
                    // The reply still goes to the callback, with false, so the caller can read the
                    // error fields itself.
                    mCallback.onReturnFromPost(jsonObject, false);

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();

                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                // Passes null, as the empty-body branch does, so the caller cannot tell a network
                // failure from an empty reply.
                mCallback.onReturnFromPost(null, false);
            }
        });
    }
}
