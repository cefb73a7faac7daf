/*
 * Fetches the list of banks and their operations from the server and passes it to the debit
 * payment-method screen. listarBancos shows a progress dialog the user cannot dismiss and queues
 * the request through the shared APIService on the given host. The Retrofit callback closes the
 * dialog first. On success it turns the JSON "result" array into Banco objects, each holding its
 * Operacao list, and passes them to the activity. Otherwise it shows a toast with the HTTP error,
 * the server error or the exception message. The isChange flag is not used here and is handed back
 * to the activity unchanged.
 */
package com.qualato.central.Retrofit;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.DebitoFormaPagamentoActivity;
import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.Model.listarBancos.EnvelopeListarBancos;
import com.qualato.central.Model.listarOperacao.Operacao;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.APIService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListarBancosCallback {

    private String hostBase;
    private DebitoFormaPagamentoActivity mActivity;

    public ListarBancosCallback(DebitoFormaPagamentoActivity activity, String hostBase) {
        this.hostBase = hostBase;
        mActivity = activity;
    }

    /**
     * env must not be null. isChange is only passed through to onReturnListarBancos, so the
     * activity decides what it means.
     */
    public void listarBancos(@NonNull EnvelopeListarBancos env, final boolean isChange) {
        final ProgressDialog progress = new ProgressDialog(mActivity);
        progress.setTitle(mActivity.getString(R.string.aguarde));
        progress.setMessage(mActivity.getString(R.string.carregando_bancos));
        // Both flags keep the dialog open until one of the two callbacks dismisses it, which
        // blocks the screen while the request runs.
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(false);
        progress.show();

        Call<JsonObject> call = ModuloRetrofit.getService(APIService.class, hostBase).call(env);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // The dialog is dismissed before any other step, so every exit below, including a
                // null body or a parse exception, leaves it closed.
                progress.dismiss();
                JsonObject json = response.body();

                // Retrofit gives a null body for non-2xx responses or an empty body, and the toast
                // then shows the HTTP status, for example "Not Found(404)".
                if (json == null) {
                    Toast.makeText(mActivity, String.format("%s(%s)", response.message(), response.code()), Toast.LENGTH_LONG).show();
                    return;
                }

                // A status of 1 means success. Any other value is read as a server error carrying
                // erro_desc and erro_code. A body without "status" throws here.
                if (json.get("status").getAsInt() == 1) {
                    List<Banco> mBancos = new ArrayList<>();
                    JsonArray bancos = json.getAsJsonArray("result");

                    // An empty "result" array skips the loop, and an empty list is still delivered
                    // to the activity.
                    if (bancos.size() > 0) {
                        for (int i = 0; i < bancos.size(); i++) {
                            Banco banco = new Banco();

                            JsonObject mBanco = bancos.get(i).getAsJsonObject();
                            // The bank Codigo is read as an int, while the operation Codigo below
                            // is read as a string, so the server must send a number for the bank.
                            banco.setCodigo(mBanco.get("Codigo").getAsInt());
                            banco.setDescricao(mBanco.get("Descricao").getAsString());

                            List<Operacao> mOperacao = new ArrayList<>();
                            // Each bank entry must contain an "Operacoes" array. An empty array
                            // gives the bank an empty operation list.
                            JsonArray mListOperacao = mBanco.get("Operacoes").getAsJsonArray();

                            for (int j = 0; j < mListOperacao.size(); j++) {
                                JsonObject mOperacoes = mListOperacao.get(j).getAsJsonObject();

                                Operacao operacao = new Operacao();
                                operacao.setCodigo(mOperacoes.get("Codigo").getAsString());
                                operacao.setDescricao(mOperacoes.get("Descricao").getAsString());

                                mOperacao.add(operacao);
                            }

                            banco.setOperacoes(mOperacao);

                            mBancos.add(banco);
                        }
                    }

                    // Runs on the main thread, because Retrofit on Android delivers enqueue
                    // callbacks there, so the activity can update its views directly.
                    mActivity.onReturnListarBancos(mBancos, isChange);
                } else {
                    // The server message is shown as "description(code)", for example "Conta
                    // inválida(12)".
                    Toast.makeText(mActivity, String.format("%s(%s)", json.get("erro_desc").getAsString(), json.get("erro_code").getAsString()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                progress.dismiss();
                // Network or conversion failures land here, and only the exception message is
                // shown, as a short toast.
                Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
