/*
 * Lists attendance-history records with a status icon per row, and on a tap fetches that record's
 * details from the server, stores them in SQLite and opens the detail screen. getView binds each
 * row and attaches a click listener. The click checks connectivity, records the clicked position
 * and view, shows a progress dialog and starts a worker thread. That thread builds an integration
 * key from the stored CNPJ and calls detalhesHistoricoAtendimento, which wraps the request in an
 * envelope for enviarDetalheHistoricoAtendimento to post asynchronously through Retrofit. The
 * callback dismisses the dialog and hands the JSON to onReturnFromPost, which relies on the
 * clicked position and view set earlier by the click. The user, CNPJ and host come from the
 * "USER_INFORMATION" shared preferences.
 */
package com.qualato.central.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.DetalheHistoricoAtendimentoActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.Filtrar;
import com.qualato.central.Model.detalheHistoricoAtendimento.DadosDetalheHistoricoAtendimento;
import com.qualato.central.Model.detalheHistoricoAtendimento.DetalheHistoricoAtendimentoElementoJson;
import com.qualato.central.Model.detalheHistoricoAtendimento.EnvelopeDetalheHistoricoAtendimento;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.R;
import com.qualato.central.Service.DetalheHistoricoAtendimentoService;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FiltrarAdapter extends BaseAdapter {

    /**
     * The list is held by reference, not copied; getCount, getItem, getItemId and onReturnFromPost
     * all index into it, so the clicked position must still be valid when a response arrives.
     */
    private List<Filtrar> filtrar;
    /**
     * Position of the row whose details are being fetched; it is set by the click before the
     * response arrives, though later binds overwrite it.
     */
    private int mPosition;
    /**
     * Index into filtrar of the last clicked row; onReturnFromPost uses it to read the hour,
     * contact and status from the model.
     */
    private int mPosicaoClicada;
    /**
     * View of the last clicked row; onReturnFromPost reads the number, protocol, date, topic and
     * type back from its text views.
     */
    private View mLinhaClicada;
    private Activity activity;
    /**
     * Created only on a successful response in onReturnFromPost and closed right after the record
     * is saved.
     */
    private SQLiteHelper db;

    private static final String CATEGORIA_DETALHE_HIST_ATEND = "detalheHistAtendimento";

    private Handler handler = new Handler();
    /**
     * Progress dialog of the latest click, shared by the click, the worker thread and both
     * Retrofit callbacks, each of which may dismiss it.
     */
    private ProgressDialog dialog;
    /**
     * Views of the last row inflated by getView; the click listener points them at the clicked row
     * instead.
     */
    private TextView txtNumero, txtProtocolo, txtDataAB, txtTopico, txtTipo;

    public FiltrarAdapter(List<Filtrar> filtrar, Activity activity) {

        this.filtrar = filtrar;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return filtrar.size();
    }

    @Override
    public Object getItem(int i) {
        return filtrar.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the model's getId, not from the row position.
        return filtrar.get(i).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        this.mPosition = position;

        Filtrar dadosFiltrar = filtrar.get(position);

        // A fresh row is inflated on every call and the recycled view is ignored, so each row has
        // its own views and its own listener.
        view = activity.getLayoutInflater().inflate(R.layout.item_historico_atendimentos, null);

        txtNumero = view.findViewById(R.id.txtNumeroHistAtendimento);
        txtProtocolo = view.findViewById(R.id.txtProtocoloHistAtendimento);
        txtDataAB = view.findViewById(R.id.txtDataABHistAtendimento);
        txtTopico = view.findViewById(R.id.txtTopicoHistAtendimento);
        txtTipo = view.findViewById(R.id.txtTipoHistAtendimento);

        ImageView ivClosed = view.findViewById(R.id.avatar_closed);
        ImageView ivOnWait = view.findViewById(R.id.avatar_onwait);
        ImageView ivProgress = view.findViewById(R.id.avatar_progress);

        String data = dadosFiltrar.getDataAB();
        String hora = dadosFiltrar.getHoraAB();
        // Date and hour are shown as the model returns them, joined by one space, with no
        // reformatting.
        String dataHora = data + " " + hora;

        txtNumero.setText(dadosFiltrar.getNumero());
        txtProtocolo.setText(dadosFiltrar.getProtocolo());
        txtDataAB.setText(dataHora);
        txtTopico.setText(dadosFiltrar.getTopico());
        txtTipo.setText(dadosFiltrar.getTipo());

        String status = dadosFiltrar.getSituacao();

        // Status is compared with localised strings; a null status would throw
        // NullPointerException on equals.
        if (status.equals(activity.getString(R.string.encerrado))) {
            ivClosed.setVisibility(View.VISIBLE);
            ivProgress.setVisibility(View.INVISIBLE);
            ivOnWait.setVisibility(View.INVISIBLE);
        } else if (status.equals(activity.getString(R.string.em_andamento))) {
            ivClosed.setVisibility(View.INVISIBLE);
            ivProgress.setVisibility(View.VISIBLE);
            ivOnWait.setVisibility(View.INVISIBLE);
        } else if (status.equals(activity.getString(R.string.em_espera))) {
            ivClosed.setVisibility(View.INVISIBLE);
            ivProgress.setVisibility(View.INVISIBLE);
            ivOnWait.setVisibility(View.VISIBLE);
        } else {
            ivClosed.setVisibility(View.INVISIBLE);
            ivProgress.setVisibility(View.VISIBLE);
            ivOnWait.setVisibility(View.INVISIBLE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // The connectivity check runs before any click state is recorded, so an offline
                // tap leaves the previous clicked row and dialog untouched.
                ConnectionDetector cd = new ConnectionDetector(view.getContext());

                if (!cd.isConnectingToInternet()) {
                    Toast.makeText(view.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    return;
                }

                // The fields hold the last inflated row; point them at the clicked one
                mPosition = position;
                mPosicaoClicada = position;
                mLinhaClicada = view;
                txtNumero = view.findViewById(R.id.txtNumeroHistAtendimento);
                txtProtocolo = view.findViewById(R.id.txtProtocoloHistAtendimento);
                txtDataAB = view.findViewById(R.id.txtDataABHistAtendimento);
                txtTopico = view.findViewById(R.id.txtTopicoHistAtendimento);
                txtTipo = view.findViewById(R.id.txtTipoHistAtendimento);

                // Cancelable progress dialog; it is dismissed when the response or failure
                // arrives, or in the worker thread if building the request threw.
                dialog = ProgressDialog.show(view.getContext(), activity.getString(R.string.aguarde), activity.getString(R.string.carregando_detalhe_historico_atendimento), false, true);

                // Reading preferences, building the key and enqueuing the request happen off the
                // UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        SharedPreferences pref = view.getContext().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

                        // CNPJ is null if it was never stored; it is passed to
                        // criarChaveIntegracao as it is.
                        final String CNPJ = pref.getString("cnpj", null);

                        ChaveIntegracao ci = new ChaveIntegracao();
                        final String chaveIntegracao = ci.criarChaveIntegracao(CNPJ);

                        // The number is read from the clicked row's view.
                        final String numero = ((TextView) view.findViewById(R.id.txtNumeroHistAtendimento)).getText().toString();

                        // Any exception thrown while building or enqueuing is logged and closes
                        // the dialog; errors after enqueue arrive through onFailure instead.
                        try {

                            detalhesHistoricoAtendimento(chaveIntegracao, numero);

                        } catch (Exception e) {
                            Log.e(CATEGORIA_DETALHE_HIST_ATEND, e.getMessage(), e);
                            dialog.dismiss();
                        }
                    }
                }).start();
                // Logged as soon as the thread starts, possibly before its work is done.
                Log.i(CATEGORIA_DETALHE_HIST_ATEND, "Iniciando uma nova Thread");
            }
        });

        return view;
    }

    /**
     * Runs on the worker thread: the key and the stored user form the Autenticacao, the number
     * forms the detail data, and both are nested into the element and envelope before sending.
     */
    private void detalhesHistoricoAtendimento(final String chave, final String numero) {

        SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        final Autenticacao autenticacao = new Autenticacao(chave, sp.getString("usuario", null));
        final DadosDetalheHistoricoAtendimento detalhe = new DadosDetalheHistoricoAtendimento(numero);

        final DetalheHistoricoAtendimentoElementoJson detalheHistoricoAtendimentoElementoJson = new DetalheHistoricoAtendimentoElementoJson(autenticacao, detalhe);

        EnvelopeDetalheHistoricoAtendimento envelopeDetalheHistoricoAtendimento = new EnvelopeDetalheHistoricoAtendimento(detalheHistoricoAtendimentoElementoJson);

        enviarDetalheHistoricoAtendimento(envelopeDetalheHistoricoAtendimento);
    }


    private void enviarDetalheHistoricoAtendimento(EnvelopeDetalheHistoricoAtendimento detalhe) {

        SharedPreferences sp = activity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        // A service is built on each call against the stored "host_base" URL, so a changed host
        // takes effect on the next tap.
        DetalheHistoricoAtendimentoService detalheHistoricoAtendimentoService = ModuloRetrofit.getService(DetalheHistoricoAtendimentoService.class, sp.getString("host_base", null));

        Call<JsonObject> call = detalheHistoricoAtendimentoService.enviarDetalheHistoricoAtendimento(detalhe);
        // enqueue returns at once; the callback runs later, and on Android Retrofit delivers it on
        // the main thread by default.
        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> responsePost) {

                // The dialog is dismissed before anything else, so every response path closes it.
                dialog.dismiss();
                JsonObject response = responsePost.body();
                // Retrofit gives a null body for non-2xx responses; passing success false makes
                // onReturnFromPost show the not-found toast.
                if (response == null) {
                    onReturnFromPost(null, false);
                    return;
                }
                Log.d("json: ", responsePost.body().toString());

                // A "status" of 1 counts as success; any other value still reaches
                // onReturnFromPost, but with false, which shows the same not-found toast.
                if (response.get("status").getAsByte() == 1) {
                    onReturnFromPost(response, true);
                    return;
                }
                onReturnFromPost(response, false);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure shows the throwable's message as a toast and
                // does not navigate.
                dialog.dismiss();
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("Erro", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Only when success is true and "status" reads "1" are the five detail strings taken from the
     * "result" object; otherwise a not-found toast is shown. On success the previous details are
     * deleted and this single record is saved before the detail screen opens.
     */
    public void onReturnFromPost(JsonObject response, boolean success) {

        if (success && response != null && response.get("status").getAsString().equals("1")) {

            String atendDesig = response.get("result").getAsJsonObject().get("AtendDesig").getAsString();
            String modoDesig = response.get("result").getAsJsonObject().get("ModoDesig").getAsString();
            String assunto = response.get("result").getAsJsonObject().get("Assunto").getAsString();
            String solucao = response.get("result").getAsJsonObject().get("Solucao").getAsString();
            String chat = response.get("result").getAsJsonObject().get("Chat").getAsString();

            // Hour, contact and status come from the model at the clicked position, while number,
            // protocol, date, topic and type are read from the row views that were clicked.
            Filtrar detalheAtendimento = filtrar.get(mPosicaoClicada);

            String numero = ((TextView) mLinhaClicada.findViewById(R.id.txtNumeroHistAtendimento)).getText().toString();
            String protocolo = ((TextView) mLinhaClicada.findViewById(R.id.txtProtocoloHistAtendimento)).getText().toString();
            String data = ((TextView) mLinhaClicada.findViewById(R.id.txtDataABHistAtendimento)).getText().toString();
            String hora = detalheAtendimento.getHoraAB();
            String topico = ((TextView) mLinhaClicada.findViewById(R.id.txtTopicoHistAtendimento)).getText().toString();
            String tipo = ((TextView) mLinhaClicada.findViewById(R.id.txtTipoHistAtendimento)).getText().toString();
            String contato = detalheAtendimento.getContato();
            String situacao = detalheAtendimento.getSituacao();

            db = new SQLiteHelper(activity);
            // Clearing the table first leaves it holding only this attendance's details.
            db.deletar_registros_detalhes_historico_atendimento();
            db.salvar_detalhe_historico_atendimento(numero, protocolo, data, hora, topico, tipo, contato, situacao, atendDesig, modoDesig, assunto, solucao, chat);
            db.close();

            Intent intent = new Intent(activity, DetalheHistoricoAtendimentoActivity.class);
            // Only the number travels in the intent; the other fields are passed through the
            // database.
            intent.putExtra("numero", numero);
            activity.startActivity(intent);

        } else {
            Toast.makeText(activity, R.string.atendimentoNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }
}
