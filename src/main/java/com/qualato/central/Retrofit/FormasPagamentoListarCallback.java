/*
 * Fetches the payment methods available to the account and hands them to MinhaContaFragment as
 * FormaPagamento objects. listarFormasPagamento shows a non-cancelable progress dialog, posts the
 * envelope through the generic APIService call and returns; both callbacks dismiss the dialog
 * first. On a status of 1 the "result" array of plain strings becomes a list of FormaPagamento
 * with only the code set, and the fragment receives it only when the list is non-empty. Empty
 * lists, error statuses, missing bodies and failures are reported only as toasts.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.FormaPagamento;
import com.qualato.central.Model.listarFormaPagamento.EnvelopeListarFormaPagamento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormasPagamentoListarCallback {


    private MinhaContaFragment mMinhaContaFragment;
    private String hostBase;

    public FormasPagamentoListarCallback(String hostBase, MinhaContaFragment minhaContaFragment){

        this.hostBase = hostBase;
        this.mMinhaContaFragment = minhaContaFragment;
    }


    public void listarFormasPagamento(EnvelopeListarFormaPagamento envelopeListarFormaPagamento){

        // The fragment must be attached when this runs, since both the dialog's context and its
        // strings come from it.
        final ProgressDialog progressDialog = new ProgressDialog(mMinhaContaFragment.getActivity());
        progressDialog.setTitle(mMinhaContaFragment.getString(R.string.aguarde));
        progressDialog.setMessage(mMinhaContaFragment.getString(R.string.listando_formas_pagamento));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        APIService service = ModuloRetrofit.getService(APIService.class, hostBase);
        Call<JsonObject> call = service.call(envelopeListarFormaPagamento);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                progressDialog.dismiss();
                JsonObject jo = response.body();
                if (jo == null) {
                    Toast.makeText(mMinhaContaFragment.getActivity(), response.message(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The status is read as an int, and only 1 counts as success.
                if(jo.get("status").getAsInt() == 1)
                {
                    // Each element must be a JSON string; for example ["X","Y"] yields two
                    // FormaPagamento objects with codigo "X" and "Y", in array order.
                    JsonArray jsonArray = jo.getAsJsonArray("result");
                    if (jsonArray.size() > 0) {
                        List<FormaPagamento> formaPagamentos = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++){
                            String codigo = jsonArray.get(i).getAsString();
                            FormaPagamento formaPagamento = new FormaPagamento();
                            formaPagamento.setCodigo(codigo);
                            formaPagamentos.add(formaPagamento);
                        }
                        // The fragment gets the whole list in a single call, not one call per
                        // item.
                        mMinhaContaFragment.onResponseListarFormasPagamento(formaPagamentos);
                    }else {
                        // An empty array shows a notice instead of calling the fragment.
                        Toast.makeText(mMinhaContaFragment.getActivity(), mMinhaContaFragment.getString(R.string.nenhuma_forma_pagamento_alteracao), Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // For example, erro_desc "Falha" and erro_code "12" produce "Falha(12)", with
                    // no space before the parenthesis.
                    String msg = String.format("%s(%s)", jo.get("erro_desc").getAsString(), jo.get("erro_code").getAsString());
                    Toast.makeText(mMinhaContaFragment.getActivity(), msg, Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                progressDialog.dismiss();
                // The exception message is shown after the dialog is closed.
                Toast.makeText(mMinhaContaFragment.getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
