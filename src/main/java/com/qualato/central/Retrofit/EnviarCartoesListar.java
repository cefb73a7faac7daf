/*
 * Fetches the customer's saved cards and hands them to MeusCartoesActivity. A non-cancelable
 * progress dialog is shown before the request. Both callbacks first clear it, together with an
 * optional swipe-refresh spinner. On status 1, each object in the result array becomes a
 * CartaoCliente, and the list goes to onReturnFromPost with true. Other statuses show erro_desc
 * when it is a primitive, then pass an empty list with false. A null body or a transport failure
 * only clears the loading indicators and does not call the activity.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualato.central.MeusCartoesActivity;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.CartoesListar.EnvelopeCartoesListar;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.CartoesListarService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnviarCartoesListar {

    /**
     * Base URL used to build the listing service for each request.
     */
    private String hostBase;
    private MeusCartoesActivity mActivity;

    public EnviarCartoesListar(String host, MeusCartoesActivity activity){
        this.hostBase = host;
        this.mActivity = activity;
    }

    /**
     * refreshLayout may be null when the load did not come from a pull-to-refresh. Both callbacks
     * check for null before stopping its spinner.
     */
    public void enviarCartoesListarCallback(EnvelopeCartoesListar envelope, SwipeRefreshLayout refreshLayout){
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle(mActivity.getString(R.string.aguarde));
        progressDialog.setMessage(mActivity.getString(R.string.carregando_cartoes));
        // Together with setCancelable(false), this keeps the dialog up until a callback dismisses
        // it, so the screen is blocked while loading.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        CartoesListarService service = ModuloRetrofit.getService(CartoesListarService.class, hostBase);
        Call<JsonObject> call = service.enviarListarInformacoesCliente(envelope);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The dialog is dismissed before any parsing, so it closes even if reading the
                // body throws further down.
                progressDialog.dismiss();
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
                // Created before the status check so that the error branch can hand over an empty,
                // non-null list.
                ArrayList<CartaoCliente> cartaoClientes = new ArrayList<>();
                JsonObject jsonResponse = response.body();
                if(jsonResponse != null) {
                    // Status 1 means the result field holds an array of card objects.
                    if (jsonResponse.get("status").getAsInt() == 1) {
                        JsonArray jsonArray = jsonResponse.get("result").getAsJsonArray();
                        // Elements that are not JSON objects are skipped. For example, a result of
                        // [card, null, card] yields two cards.
                        for(int i = 0; i < jsonArray.size(); i++){
                            if(jsonArray.isJsonArray() && jsonArray.get(i).isJsonObject()){
                                JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                CartaoCliente cc = new CartaoCliente();
                                // Every field is read by its exact key name. CartaoPrincipal is
                                // read as a boolean and Id as an int, and all other fields as
                                // strings.
                                cc.setCartaoNumeroV(jsonObject.get("CartaoNumeroV").getAsString());
                                cc.setCartaoBandeira(jsonObject.get("CartaoBandeira").getAsString());
                                cc.setCartaoPrincipal(jsonObject.get("CartaoPrincipal").getAsBoolean());
                                cc.setCartaoSituacao(jsonObject.get("CartaoSituacao").getAsString());
                                cc.setCartaoVencimento(jsonObject.get("CartaoVencimento").getAsString());
                                cc.setCartaoTipo(jsonObject.get("CartaoTipo").getAsString());
                                cc.setNomePortador(jsonObject.get("NomePortador").getAsString());
                                cc.setDataCadastro(jsonObject.get("DataCadastro").getAsString());
                                cc.setId(jsonObject.get("Id").getAsInt());
                                cartaoClientes.add(cc);
                            }
                        }
                        // The flag reports that the request succeeded. It is true even when the
                        // list is empty.
                        mActivity.onReturnFromPost(cartaoClientes, true);
                    } else {
                        // The message is read as plain text and shown only when present.
                        JsonElement erroDesc = jsonResponse.get("erro_desc");
                        if (erroDesc != null && erroDesc.isJsonPrimitive()) {
                            Toast.makeText(mActivity, erroDesc.getAsString(), Toast.LENGTH_SHORT).show();
                        }
                        mActivity.onReturnFromPost(cartaoClientes, false);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                // Only the loading indicators are cleared here; the activity gets no callback and
                // no message is shown.
                progressDialog.dismiss();
                if(refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }

            }
        });
    }

}
