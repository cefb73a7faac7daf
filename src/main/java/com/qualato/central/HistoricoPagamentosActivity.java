/*
 * Two server calls feed this screen. buscarHistorico sends the customer code through
 * EnviarHistoricoPagamento, and the reply comes back to onReturnFromPost. A tap on the list sends
 * the bill's sequence number through Retrofit with DetalhesDebitosPendentesService. Both paths
 * write SQLiteHelper tables before moving on, and the list itself is always built from stored
 * rows. The two calls share the dialog field, and the USER_INFORMATION preferences supply host,
 * cnpj, user and customer code.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Adapter.HistoricoPagamentosAdapter;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.HistoricoPagamentos;
import com.qualato.central.Model.ItemDocumento;
import com.qualato.central.Model.detalhesdebitospendentes.DadosDetalhesDebitosPendentes;
import com.qualato.central.Model.detalhesdebitospendentes.DetalhesDebitosPendentesElementoJson;
import com.qualato.central.Model.detalhesdebitospendentes.EnvelopeDetalhesDebitosPendentes;
import com.qualato.central.Model.historicopagamento.DadosHistoricoPagamento;
import com.qualato.central.Model.historicopagamento.EnvelopeHistoricoPagamento;
import com.qualato.central.Model.historicopagamento.HistoricoPagamentoElementoJson;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Retrofit.EnviarHistoricoPagamento;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Service.DetalhesDebitosPendentesService;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the customer's paid bills. The reply is kept in the local historicoPagamentos table and
 * the list is read back from it; tapping a bill fetches its items into the detalheDebitos table
 * and opens DetalheHistoricoPagamentoDoisActivity.
 */
public class HistoricoPagamentosActivity extends BaseActivity implements JsonResponseInterface {

    /**
     * Its adapter holds HistoricoPagamentos rows read from the table, which lets item clicks cast
     * back to that type.
     */
    private ListView listaHistoricoPagamentos;
    /**
     * Visible only when the table has no rows.
     */
    private TextView txtNenhumPagamento;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico_pagamentos);

        listaHistoricoPagamentos = findViewById(R.id.listaHistoricoPagamentos);
        txtNenhumPagamento = findViewById(R.id.txtNenhumPagamento);
        // getItemAtPosition returns the adapter's HistoricoPagamentos entry, which carries the
        // sequence the detail request needs.
        listaHistoricoPagamentos.setOnItemClickListener((parent, view, position, id) ->
                buscarItens((HistoricoPagamentos) parent.getItemAtPosition(position)));

        // The list stays empty until the request returns, or is filled at once from stored rows
        // when offline.
        buscarHistorico();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void buscarHistorico() {
        // Offline, no request is made and the rows kept from the last successful fetch are shown.
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            carregaLista();
            return;
        }
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando), false, false);

        // A missing codigo_cliente is sent as 0.
        DadosHistoricoPagamento dados = new DadosHistoricoPagamento(prefs.getInt("codigo_cliente", 0));
        EnvelopeHistoricoPagamento envelope = new EnvelopeHistoricoPagamento(new HistoricoPagamentoElementoJson(autenticacao(prefs), dados));
        // Passing this as the JsonResponseInterface routes the reply to onReturnFromPost.
        new EnviarHistoricoPagamento(prefs.getString("host_base", null), this).enviarHistoricoPagamento(envelope);
    }

    private Autenticacao autenticacao(SharedPreferences prefs) {
        return new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null)), prefs.getString("usuario", null));
    }

    /**
     * On success the table is replaced by the reply; on failure the rows saved last time are shown.
     */
    @Override
    public void onReturnFromPost(JsonObject json, boolean isSuccess) {
        dialog.dismiss();
        // The result must be a JSON array; any other success shape leaves the table untouched, so
        // the older rows are shown.
        if (isSuccess && json.get("result").isJsonArray()) {
            JsonArray result = json.get("result").getAsJsonArray();
            List<Pagamento> pagamentos = new Gson().fromJson(result, new TypeToken<List<Pagamento>>() {}.getType());

            SQLiteHelper db = new SQLiteHelper(this);
            // All old rows are deleted before inserting, so the table mirrors the latest reply
            // exactly; an empty array empties the list.
            db.deletar_registros_historico_pagamentos();
            for (Pagamento p : pagamentos) {
                // The arguments follow the column order salvar_historico_pagamento takes, with
                // every amount still as text.
                db.salvar_historico_pagamento(p.vencimento, p.dataBaixa, p.documento, p.historico, p.origem, p.valor,
                        p.desconto, p.multa, p.juros, p.valorTotal, p.situacao, p.sequencia);
            }
            db.close();
        } else if (json != null && json.has("erro_desc")) {
            Toast.makeText(this, json.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
        // Runs in every branch, so a failed call still shows the stored rows.
        carregaLista();
    }

    private void carregaLista() {
        SQLiteHelper db = new SQLiteHelper(this);
        // The database is closed right after reading, because the adapter receives a list and not
        // a cursor.
        List<HistoricoPagamentos> lista = db.getListaHistoricoPagamentos();
        db.close();
        listaHistoricoPagamentos.setAdapter(new HistoricoPagamentosAdapter(this, lista));
        txtNenhumPagamento.setVisibility(lista.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Fetches the bill's line items, stores them for the detail screen and opens it.
     */
    private void buscarItens(final HistoricoPagamentos pagamento) {
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_detalhe_debitos), false, false);

        // The sequence is kept as text and parsed to a long for the request.
        DadosDetalhesDebitosPendentes dados = new DadosDetalhesDebitosPendentes(Long.parseLong(pagamento.getSequencia()));
        EnvelopeDetalhesDebitosPendentes envelope = new EnvelopeDetalhesDebitosPendentes(new DetalhesDebitosPendentesElementoJson(autenticacao(prefs), dados));
        ModuloRetrofit.getService(DetalhesDebitosPendentesService.class, prefs.getString("host_base", null))
                .enviarDetalhesDebitosPendentes(envelope).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        dialog.dismiss();
                        JsonObject json = response.body();
                        SQLiteHelper db = new SQLiteHelper(HistoricoPagamentosActivity.this);
                        // The detail table is cleared before the reply is checked, so a null body
                        // or a status other than "1" still opens the detail screen, with no items
                        // stored.
                        db.deletar_registros_detalhe_debitos();
                        if (json != null && json.get("status").getAsString().equals("1") && json.get("result").isJsonArray()) {
                            List<ItemDocumento> itens = new Gson().fromJson(json.get("result"), new TypeToken<List<ItemDocumento>>() {}.getType());
                            for (ItemDocumento item : itens) {
                                // Each item row is keyed by the bill's due date and sequence, plus
                                // the item's description and amount from the reply.
                                db.salvar_detalhe_debitos(pagamento.getVencimento(), pagamento.getSequencia(), item.getDescricao(), item.getValorItem());
                            }
                        }
                        db.close();
                        // Opens whenever the server answered, whatever its status; only a
                        // transport failure in onFailure keeps the user here.
                        abrirDetalhe(pagamento);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(HistoricoPagamentosActivity.this, R.string.erro_servidor, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void abrirDetalhe(HistoricoPagamentos pagamento) {
        // Only the bill's header fields go as extras; the intent carries no items.
        Intent intent = new Intent(this, DetalheHistoricoPagamentoDoisActivity.class);
        intent.putExtra("vencimento", pagamento.getVencimento());
        intent.putExtra("databaixa", pagamento.getDataBaixa());
        intent.putExtra("documento", pagamento.getDocumento());
        intent.putExtra("historico", pagamento.getHistorico());
        intent.putExtra("origem", pagamento.getOrigem());
        intent.putExtra("valor", pagamento.getValor());
        intent.putExtra("desconto", pagamento.getDesconto());
        intent.putExtra("multa", pagamento.getMulta());
        intent.putExtra("juros", pagamento.getJuros());
        intent.putExtra("valortotal", pagamento.getValorTotal());
        startActivity(intent);
    }

    /**
     * Gson target for each element of the reply's result array; amounts stay text, as the table
     * keeps them.
     */
    private static class Pagamento {
        /**
         * Keys must match the server's capitalised field names exactly; a key absent from an
         * element leaves that field null.
         */
        @SerializedName("Vencimento")
        String vencimento;
        @SerializedName("DataBaixa")
        String dataBaixa;
        @SerializedName("NumeroDocumento")
        String documento;
        @SerializedName("Historico")
        String historico;
        @SerializedName("Origem")
        String origem;
        @SerializedName("Valor")
        String valor;
        @SerializedName("ValorDesconto")
        String desconto;
        @SerializedName("ValorMulta")
        String multa;
        @SerializedName("ValorJuros")
        String juros;
        @SerializedName("ValorTotal")
        String valorTotal;
        @SerializedName("Situacao")
        String situacao;
        @SerializedName("Sequencia")
        String sequencia;
    }
}
