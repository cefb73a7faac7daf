/*
 * Requests a boleto or a contract PDF from the server at hostBase and passes the JSON reply to the
 * caller's JsonBoletoResponseInterface. Both methods follow the same steps: get a dialog from
 * criarProgressDialog, enqueue the envelope through APIService.call, dismiss the dialog, then
 * report. Both report through onReturnFromPostGeracaoBoleto, so the listener's arguments do not
 * show which document was requested. The flag is true only when the body exists and its status is
 * 1. The object is null after a transport failure or a missing body.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.BaseActivity;
import com.qualato.central.Model.gerarBoletoPdf.EnvelopeGerarBoletoPdf;
import com.qualato.central.Model.gerarcontratopdf.EnvelopeGerarContratoPDF;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Retrofit.Requests.JsonBoletoResponseInterface;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GerarBoletoPdfCallback extends GenericCallback {

    /**
     * Receives the outcome of both methods, with the reply object or null, once for each reply or
     * failure.
     */
    private JsonBoletoResponseInterface mCallback;
    /**
     * Base URL that ModuloRetrofit uses for every request made by this instance.
     */
    private String hostBase;

    public GerarBoletoPdfCallback(BaseActivity mActivity, String hostBase, JsonBoletoResponseInterface mCallback) {
        super(mActivity);
        this.hostBase = hostBase;
        this.mCallback = mCallback;
    }

    public void gerarBoletoPdf(EnvelopeGerarBoletoPdf envelope) {

        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), mActivity.getString(R.string.gerando_boleto));

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();

                JsonObject object = response.body();
                // response.body() is null on a non-2xx reply; that case is reported to mCallback
                // as a failure. The dialog has already been dismissed above.
                if (object == null) {
                    // response.message() is the HTTP reason phrase, so the user sees the
                    // transport-level reason rather than a body field.
                    Toast.makeText(mActivity, response.message(), Toast.LENGTH_SHORT).show();
                    mCallback.onReturnFromPostGeracaoBoleto(null, false);
                    return;
                }
                // Logs the whole reply at debug level under the tag "json: ".
                Log.d("json: ", response.body().toString());

                // status is read with getAsByte and widened to int, so {"status":1} takes the
                // success branch. An object with any other status is still passed on, with the
                // flag false, so the listener can read its fields.
                int status = object.get("status").getAsByte();
                if (status == 1) {
                    mCallback.onReturnFromPostGeracaoBoleto(object, true);
                } else {
                    mCallback.onReturnFromPostGeracaoBoleto(object, false);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                mCallback.onReturnFromPostGeracaoBoleto(null, false);
            }
        });
    }

    /**
     * Follows the same flow as gerarBoletoPdf, differing only in the envelope type and the dialog
     * message.
     */
    public void gerarContratoPdf(EnvelopeGerarContratoPDF envelope, boolean b) {

        final ProgressDialog progressDialog = criarProgressDialog(mActivity.getString(R.string.aguarde), mActivity.getString(R.string.gerando_contrato));

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelope);
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                progressDialog.dismiss();

                JsonObject object = response.body();
                if (object == null) {
                    Toast.makeText(mActivity, response.message(), Toast.LENGTH_SHORT).show();
                    mCallback.onReturnFromPostGeracaoBoleto(null, false);
                    return;
                }
                Log.d("json: ", response.body().toString());

                // As in gerarBoletoPdf, only status 1 sets the flag to true.
                int status = object.get("status").getAsByte();
                if (status == 1) {
                    mCallback.onReturnFromPostGeracaoBoleto(object, true);
                } else {
                    mCallback.onReturnFromPostGeracaoBoleto(object, false);
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                // The listener gets null and false here, the same pair as for a missing body.
                mCallback.onReturnFromPostGeracaoBoleto(null, false);
            }
        });
    }
}
