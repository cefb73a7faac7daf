/*
 * Fetches the due days offered for the account and hands them to MinhaContaFragment.
 * listarVencimentos shows a progress dialog that the user cannot dismiss, then posts the envelope
 * through APIService for hostBase. When the reply arrives it closes the dialog and either turns
 * the "result" array of integers into Vencimento objects for onResponseListarVencimentos, or shows
 * a toast. The fragment supplies the context for the dialog and toasts as well as every string, so
 * it must stay attached until the reply arrives.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.listarVencimento.EnvelopeDiasVencimentoListar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiasVencimentoListarCallback {
    private String hostBase;
    private MinhaContaFragment mMinhaContaFragment;

    public DiasVencimentoListarCallback(String hostBase, MinhaContaFragment mMinhaContaFragment) {
        this.hostBase = hostBase;
        this.mMinhaContaFragment = mMinhaContaFragment;
    }

    /**
     * The result is delivered later through the fragment's onResponseListarVencimentos, not
     * returned; that callback runs only when status is 1 and the array is non-empty.
     */
    public void listarVencimentos(EnvelopeDiasVencimentoListar env) {
        final ProgressDialog mProgressDialog;
        mProgressDialog = new ProgressDialog(mMinhaContaFragment.getActivity());
        mProgressDialog.setTitle(mMinhaContaFragment.getString(R.string.aguarde));
        mProgressDialog.setMessage(mMinhaContaFragment.getString(R.string.listando_vencimentos));
        // With both flags off, the dialog can only be closed by the onResponse or onFailure code
        // below.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        APIService mAPIServ = ModuloRetrofit.getService(APIService.class, hostBase);
        Call<JsonObject> call = mAPIServ.call(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed before any branch runs, so it is closed whether the
                // reply is data, an error or an empty body.
                mProgressDialog.dismiss();
                JsonObject objRes = response.body();
                // Retrofit leaves body null for non-2xx replies, so the HTTP reason phrase is
                // shown instead of server JSON.
                if( objRes == null ) {
                    Toast.makeText(mMinhaContaFragment.getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                int status = objRes.get("status").getAsInt();
                // Only status 1 counts as success; any other value goes to the erro_desc/erro_code
                // branch, and both keys must then be present.
                if( status == 1 ) {
                    JsonArray mResultVen = objRes.getAsJsonArray("result");
                    if( mResultVen.size() > 0 ) {
                        List<Vencimento> mVencimentos = new ArrayList<>();
                        for( int i = 0; i < mResultVen.size(); i++ ) {
                            // Each element must be a JSON number; for example, result [5, 10, 15]
                            // gives three Vencimento objects with dia 5, 10 and 15 in that order.
                            int iDiaVen = mResultVen.get(i).getAsInt();

                            Vencimento vencimento = new Vencimento();
                            vencimento.setDia(iDiaVen);

                            mVencimentos.add(vencimento);
                        }
                        mMinhaContaFragment.onResponseListarVencimentos(mVencimentos);
                    } else{
                        Toast.makeText(mMinhaContaFragment.getActivity(), mMinhaContaFragment.getString(R.string.sem_vencimentos), Toast.LENGTH_LONG).show();
                    }
                } else {
                    String erro_desc = objRes.get("erro_desc").getAsString();
                    String erro_code = objRes.get("erro_code").getAsString();
                    // For example, erro_desc "Falha" and erro_code "12" are shown as "Falha(12)".
                    Toast.makeText(mMinhaContaFragment.getActivity(), String.format("%s(%s)", erro_desc, erro_code), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mProgressDialog.dismiss();
                // Network or conversion failures show the throwable's message, which may be null.
                Toast.makeText(mMinhaContaFragment.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
