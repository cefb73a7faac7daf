/*
 * Asks the server to generate a Pix charge for the envelope and passes the JSON reply to the
 * caller's JsonPixResponseInterface. The base URL is not given to the constructor; it is read from
 * the USER_INFORMATION preferences on each gerarPix call. The listener gets true only for a body
 * whose status is 1.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Model.gerarpix.EnvelopeGerarPix;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Retrofit.Requests.JsonPixResponseInterface;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GerarPixCallback extends GenericCallback {

    /**
     * Called once for each reply or failure, with the reply object or null.
     */
    private JsonPixResponseInterface mCallback;

    public GerarPixCallback(BaseActivity mActivity, JsonPixResponseInterface mCallback) {
        super(mActivity);
        this.mCallback = mCallback;
    }

    public void gerarPix(EnvelopeGerarPix envelope) {

        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), mActivity.getString(R.string.gerando_pix));

        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // If host_base was never stored, getString returns the null default, and that null is
        // passed on as the host.
        String host = sharedPreferences.getString("host_base", null);

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, host).call(envelope);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                progressDialog.dismiss();

                JsonObject object = response.body();
                // The body is null on a non-2xx reply, which is reported like a transport failure.
                if (object == null) {
                    Toast.makeText(mActivity, response.message(), Toast.LENGTH_SHORT).show();
                    mCallback.onReturnFromPostPix(null, false);
                    return;
                }
                Log.d("json: ", object.toString());

                // Example: {"status":1} gives (object, true) and {"status":0} gives (object,
                // false), so the listener can still read error fields from the object.
                int status = object.get("status").getAsByte();
                if (status == 1) {
                    mCallback.onReturnFromPostPix(object, true);
                } else {
                    mCallback.onReturnFromPostPix(object, false);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                // A null object marks a transport failure or a non-2xx reply, as opposed to a reply
                // whose status was not 1.
                mCallback.onReturnFromPostPix(null, false);
            }
        });
    }
}
