/*
 * Sends an EnvelopeAlterarDiaVencimento through APIService while a blocking progress dialog is
 * shown, then reports back to the MinhaContaFragment that owns this object. On status 1 it shows
 * the server's "result" text and hands the fragment a Vencimento whose day is taken from the
 * request, not from the reply. Other statuses and failures only show a toast and never call the
 * fragment.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.Model.alterarVencimento.EnvelopeAlterarDiaVencimento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlterarDiaVencimentoCallback {

    /**
     * Supplies the Context for the dialog and toasts and receives onResponseAlterarVencimento.
     * getActivity() returns null once the fragment is detached.
     */
    private MinhaContaFragment mMinhaContaFragment;

    private String hostBase;

    public AlterarDiaVencimentoCallback(String hostBase, MinhaContaFragment minhaContaFragment ) {
        this.hostBase = hostBase;
        this.mMinhaContaFragment = minhaContaFragment;
    }


    public void alterarVencimento(EnvelopeAlterarDiaVencimento envelopeAlterarDiaVencimento) {
        // A new dialog is created for each request and dismissed by whichever callback runs.
        ProgressDialog progressDialog = new ProgressDialog(mMinhaContaFragment.getActivity());

        progressDialog.setTitle(mMinhaContaFragment.getString(R.string.aguarde));
        progressDialog.setMessage(mMinhaContaFragment.getString(R.string.listando_vencimentos));
        // With both flags off, the dialog stays up until a reply or failure arrives; neither an
        // outside touch nor the back button closes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(envelopeAlterarDiaVencimento);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Dismissed before the reply is read, so the dialog closes even if parsing below
                // throws.
                progressDialog.dismiss();

                JsonObject jsonObject = response.body();

                if (jsonObject == null) {
                    // Without a body, such as on a non-2xx reply, the toast shows the HTTP reason
                    // phrase, which is empty over HTTP/2.
                    Toast.makeText(mMinhaContaFragment.getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }

                int status = jsonObject.get("status").getAsInt();

                if (status == 1) {

                    Toast.makeText(mMinhaContaFragment.getActivity(), jsonObject.get("result").getAsString(), Toast.LENGTH_SHORT).show();
                    Vencimento vencimento = new Vencimento();
                    // The day is read from the sent envelope, so the fragment is told the value
                    // that was requested once the server accepts it.
                    vencimento.setDia(envelopeAlterarDiaVencimento.getDiasVencimentoListar().getDadosCliente().getDiaVencimento());

                    mMinhaContaFragment.onResponseAlterarVencimento(vencimento);

                }else {

                    // Formats the text as erro_desc(erro_code): a description "X" with code "12"
                    // shows "X(12)". Both keys must be present, or get returns null and this line
                    // throws.
                    Toast.makeText(mMinhaContaFragment.getActivity(), String.format("%s(%s)", jsonObject.get("erro_desc").getAsString(), jsonObject.get("erro_code").getAsString()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                progressDialog.dismiss();

                Toast.makeText(mMinhaContaFragment.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
