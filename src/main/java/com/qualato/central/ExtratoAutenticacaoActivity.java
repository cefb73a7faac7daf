/*
 * Shows a paged list of authentication statement records fetched from a server, cached in a local
 * SQLite table and displayed in a ListView with a filter-summary header. On creation it requests
 * the last seven days with a limit of 10. Scrolling to the bottom starts a background request that
 * raises the limit by 10 and resends the current filters. Every successful response replaces the
 * whole local table, and the list is rebuilt from that table. The search menu opens
 * PesquisaAvancadaActivity with the current filters, and the filters it returns are stored in
 * fields that later page requests use.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Adapter.ExtratoAutenticacaoAdapter;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ExtratoAutenticacao;
import com.qualato.central.Model.extratoautenticacao.DadosExtratoAutenticacao;
import com.qualato.central.Model.extratoautenticacao.EnvelopeExtratoAutenticacao;
import com.qualato.central.Model.extratoautenticacao.ExtratoAutenticacaoElementoJson;
import com.qualato.central.Retrofit.EnviarExtratoAutenticacao;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ExtratoAutenticacaoActivity extends BaseActivity implements JsonResponseInterface, AbsListView.OnScrollListener {

    private static final String CATEGORIA_EXTRATO = "Extratos";

    /**
     * Used as the request code when opening the search screen, and compared against the result
     * code in onActivityResult.
     */
    private static final int CONSTANTE_TELA_PESQUISAR = 3;

    /**
     * Intent extra keys used both to send the current filters to the search screen and to read the
     * chosen filters back.
     */
    public static final String FILTRO_USUARIO = "FiltroUsuario";
    public static final String FILTRO_INICIO = "FiltroInicio";
    public static final String FILTRO_CONDICAO_INICIO = "FiltroCondicaoInicio";
    public static final String FILTRO_FIM = "FiltroFim";
    public static final String FILTRO_CONDICAO_FIM = "FiltroCondicaoFim";
    public static final String FILTRO_ESTACAO = "FiltroEstacao";
    public static final String FILTRO_IP = "FiltroIp";

    /**
     * Page size: the first request asks for 10 rows, and each further page raises the requested
     * limit by this amount.
     */
    private static final int LIMITE_CONSULTA = 10;

    private TextView tvNenhumExtrato, tvDataInicio, tvCondicaoInicio, tvDataFim, tvCondicaoFim;
    private ImageView imgDocumentoNao;

    private ExtratoAutenticacaoAdapter mAdapter;
    private List<ExtratoAutenticacao> mExtratos;
    private ProgressDialog dialog;
    private SQLiteHelper db;
    private ListView lvExtratos = null;

    /**
     * The filter fields stay null until the search screen returns. The paging thread sends them as
     * they stand, so null means no filter on that field.
     */
    private String chaveIntegracao, tema, mFiltroIp, mFiltroEstacao, mFiltroInicio, mFiltroCondicaoInicio, mFiltroFim, mFiltroCondicaoFim, mFiltroUsuario;
    /**
     * Total number of rows requested from the server, not an offset. Each page re-fetches every
     * row up to this limit.
     */
    private int mLimite;

    /**
     * Last values reported by onScroll. onScrollStateChanged reads them to decide whether the end
     * of the list was reached.
     */
    private int currentFirstVisibleItem = 0;
    private int currentVisibleItemCount = 0;
    private int totalItemCount = 0;
    private int currentScrollState = 0;
    /**
     * Keeps a second page request from starting while one is pending. It is set before the thread
     * starts and cleared in onReturnFromPost.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this, tema);

        setContentView(R.layout.activity_extrato_autenticacao);
        setupActionBar();
        init();

        // init must run first so that lvExtratos is assigned before the context menu and scroll
        // listener are attached to it.
        registerForContextMenu(lvExtratos);
        lvExtratos.setOnScrollListener(this);

        load();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        this.currentScrollState = scrollState;

        // Only checks once scrolling stops. This avoids starting requests for every frame of a
        // fling.
        if (this.currentVisibleItemCount > 0 && this.currentScrollState == SCROLL_STATE_IDLE) {

            // totalItemCount includes the header view, so 10 rows plus the header gives 11, which
            // meets LIMITE_CONSULTA + 1. A first result with fewer than 10 rows never triggers
            // paging.
            if (this.totalItemCount == this.currentFirstVisibleItem + this.currentVisibleItemCount && this.totalItemCount >= LIMITE_CONSULTA + 1) {
                if (!isLoading) {
                    isLoading = true;
                    (new ThreadGetMoreData()).start();
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        this.currentFirstVisibleItem = firstVisibleItem;
        this.currentVisibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    private void init() {
        lvExtratos = findViewById(R.id.listaExtratoAutenticacao);
        imgDocumentoNao = findViewById(R.id.imgDocumentoNao);
        tvNenhumExtrato = findViewById(R.id.tvNenhumExtrato);

        // The header is inflated with the list as parent, so its layout params are kept, but it is
        // not attached directly. addHeaderView attaches it and marks it as not selectable.
        View header = getLayoutInflater().inflate(R.layout.header_extrato_autenticacao, lvExtratos, false);

        lvExtratos.addHeaderView(header, null, false);
        // The header must be added before the adapter is set. A null adapter leaves only the
        // header until the first response arrives.
        lvExtratos.setAdapter(null);

        // These views live inside the header layout, so they are looked up after it has been added
        // to the list.
        tvDataInicio = findViewById(R.id.tvDataInicio);
        tvCondicaoInicio = findViewById(R.id.tvCondicaoInicio);
        tvDataFim = findViewById(R.id.tvDataFim);
        tvCondicaoFim = findViewById(R.id.tvCondicaoFim);
    }

    private void load() {
        // Resets paging so that a reload starts again from the first 10 rows.
        mLimite = LIMITE_CONSULTA;
        isLoading = false;

        final SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        final ConnectionDetector cd = new ConnectionDetector(this);

        if (!cd.isConnectingToInternet()) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        }

        // A stored error flag of 1 stops loading entirely. Choosing the search menu item resets it
        // to 0.
        if (preferences.getInt("error", 0) == 1) {
            return;
        }

        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_extratos), false, true);
        dialog.setCanceledOnTouchOutside(false);
        // Non-cancelable, so the user cannot leave the wait dialog. It is dismissed in the
        // worker's finally block.
        dialog.setCancelable(false);

        new Thread(new Runnable() {
            public void run() {

                SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                ChaveIntegracao chave = new ChaveIntegracao();
                String cnpj = prefs.getString("cnpj", null);
                // The integration key is derived from the stored CNPJ and kept in the field so
                // later calls can reuse it.
                chaveIntegracao = chave.criarChaveIntegracao(cnpj);

                int codigo_cliente = prefs.getInt("codigo_cliente", 0);

                try {
                    // Cria data de 7 dias anteriores
                    Date dataHoraAtual = new Date();
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms per day, so the start date is
                    // 604,800,000 ms (seven days) before now.
                    long millisecondsPerDay = 24 * 60 * 60 * 1000;
                    Date dataHoraRecebida = new Date(dataHoraAtual.getTime() - (7 * millisecondsPerDay));

                    // The server receives yyyy-MM-dd, while the header shows dd/MM/yyyy. The
                    // condition "+" sent below matches the "after" label set here.
                    String inicioData = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(dataHoraRecebida);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            tvDataInicio.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(dataHoraRecebida));
                            tvCondicaoInicio.setText(R.string.apos);

                            // The default query has no end date, so the end-date row of the header
                            // is hidden.
                            findViewById(R.id.labelDataFim).setVisibility(View.INVISIBLE);
                            tvDataFim.setVisibility(View.INVISIBLE);
                            tvCondicaoFim.setVisibility(View.INVISIBLE);
                        }
                    });

                    // Only the start date, its condition and the limit are sent. User, end date,
                    // station and IP are left null, which means no filter.
                    extratoAutenticacao(chaveIntegracao, codigo_cliente, null, inicioData, "+", null, null, null, null, String.valueOf(mLimite));
                } catch (Exception erro) {
                    erro.printStackTrace();
                } finally {
                    // Runs whether the request call succeeded or threw, so the dialog cannot stay
                    // on screen after the call is made.
                    dialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * Builds the nested request: credentials (integration key plus the stored user name) and query
     * data are wrapped in an element and then an envelope. The result comes back through
     * onReturnFromPost, since this activity is passed as the callback.
     */
    private void extratoAutenticacao(String chaveIntegracao, int codigoCliente, String usuario, String inicioData, String condicaoInicioData, String finalData, String condicaoFinalData, String estacao, String ip, String limite) {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, prefs.getString("usuario", null));
        DadosExtratoAutenticacao dados = new DadosExtratoAutenticacao(codigoCliente, usuario, inicioData, condicaoInicioData, finalData, condicaoFinalData, estacao, ip, limite);
        ExtratoAutenticacaoElementoJson extratoAutenticacaoElementoJson = new ExtratoAutenticacaoElementoJson(autenticacao, dados);
        EnvelopeExtratoAutenticacao envelope = new EnvelopeExtratoAutenticacao(extratoAutenticacaoElementoJson);

        (new EnviarExtratoAutenticacao(prefs.getString("host_base", null), this)).enviarExtratoAutenticacao(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject result, boolean respostaServidor) {

        // A reply counts as successful only when the server responded, a body exists and its
        // status field is the string "1". Anything else goes to the empty-state branch.
        if (respostaServidor && result != null && result.get("status").getAsString().equals("1")) {
            JsonArray arrayExtrato = result.get("result").getAsJsonArray();
            Type listType = new TypeToken<List<ExtratoAutenticacao>>() {
            }.getType();
            // Gson maps each element of the result array to an ExtratoAutenticacao through the
            // generic list type captured by the TypeToken.
            mExtratos = new Gson().fromJson(arrayExtrato, listType);

            // The order matters. The old rows are deleted before the new ones are saved, because
            // each page response already holds every row up to mLimite. Appending would duplicate
            // rows.
            deletaExtrato();
            salvarExtratos();
            carregaLista();
        } else {

            // A failed page request leaves existing rows on screen. The "no records" image and
            // text appear only when nothing has been shown yet.
            if (mAdapter == null || mAdapter.getCount() <= 0) {

                if (Build.VERSION.SDK_INT == 22) {
                    imgDocumentoNao.setImageDrawable(getResources().getDrawable(R.drawable.ic_documento_nao_dois));
                }

                imgDocumentoNao.setVisibility(View.VISIBLE);

                tvNenhumExtrato.setVisibility(View.VISIBLE);
                tvNenhumExtrato.setText(R.string.nenhum_registro_encontrado);
            }
        }
        // Cleared on both success and failure, so the next scroll to the bottom can request
        // another page.
        isLoading = false;
    }

    /**
     * Always reads from the local table, never from mExtratos. The screen therefore shows whatever
     * was last saved. The adapter is created once and refreshed afterwards, which keeps the
     * ListView bound to the same adapter.
     */
    private void carregaLista() {

        SQLiteHelper dbExtratos = new SQLiteHelper(this);
        List<ExtratoAutenticacao> extratos = dbExtratos.getListaExtratos();
        if (mAdapter == null) {
            mAdapter = new ExtratoAutenticacaoAdapter(extratos, this);
            lvExtratos.setAdapter(mAdapter);
        } else {
            mAdapter.refresh(extratos);
        }
        dbExtratos.close();
    }

    /**
     * Empties the local statement table. Called before each save so the table mirrors only the
     * latest response.
     */
    private void deletaExtrato() {

        db = new SQLiteHelper(getBaseContext());
        db.deletar_registros_extrato();
        db.close();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Inserts every record of the latest response, field by field, into the local table, then
     * closes the helper.
     */
    private void salvarExtratos() {

        db = new SQLiteHelper(getBaseContext());
        for (ExtratoAutenticacao extratoAutenticacao : mExtratos) {
            db.salvar_extrato_autenticacao(extratoAutenticacao.getUsuario(), extratoAutenticacao.getInicioData(), extratoAutenticacao.getFinalData(), extratoAutenticacao.getDuracao(), extratoAutenticacao.getEnviados(), extratoAutenticacao.getRecebidos(), extratoAutenticacao.getLocal(), extratoAutenticacao.getOrigem(), extratoAutenticacao.getEstacao(), extratoAutenticacao.getIp());
        }
        db.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menuSearch:
                SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // Clears the error flag that makes load() return early.
                editor.putInt("error", 0);
                editor.apply();

                Intent intent = new Intent(ExtratoAutenticacaoActivity.this, PesquisaAvancadaActivity.class);
                // The current filters are passed so the search screen can show them. On the first
                // search they are all null.
                intent.putExtra(FILTRO_USUARIO, mFiltroUsuario);
                intent.putExtra(FILTRO_INICIO, mFiltroInicio);
                intent.putExtra(FILTRO_CONDICAO_INICIO, mFiltroCondicaoInicio);
                intent.putExtra(FILTRO_FIM, mFiltroFim);
                intent.putExtra(FILTRO_CONDICAO_FIM, mFiltroCondicaoFim);
                intent.putExtra(FILTRO_ESTACAO, mFiltroEstacao);
                intent.putExtra(FILTRO_IP, mFiltroIp);

                startActivityForResult(intent, CONSTANTE_TELA_PESQUISAR);
                break;
        }
        // Both handled items still fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The check is on the result code, not the request code. The search screen must finish
        // with this same value for the filters to be applied.
        if (data != null && resultCode == CONSTANTE_TELA_PESQUISAR) {
            // New filters restart paging at 10 rows. The adapter is emptied so old rows disappear
            // before the reload.
            mLimite = LIMITE_CONSULTA;

            if (mAdapter != null) {
                mAdapter.clear();
            }

            mFiltroUsuario = data.getStringExtra(FILTRO_USUARIO);
            mFiltroInicio = data.getStringExtra(FILTRO_INICIO);
            mFiltroCondicaoInicio = data.getStringExtra(FILTRO_CONDICAO_INICIO);
            mFiltroFim = data.getStringExtra(FILTRO_FIM);
            mFiltroCondicaoFim = data.getStringExtra(FILTRO_CONDICAO_FIM);
            mFiltroEstacao = data.getStringExtra(FILTRO_ESTACAO);
            mFiltroIp = data.getStringExtra(FILTRO_IP);

            if (mFiltroInicio != null && !mFiltroInicio.isEmpty()) {
                findViewById(R.id.labelDataInicio).setVisibility(View.VISIBLE);
                tvDataInicio.setVisibility(View.VISIBLE);
                tvCondicaoInicio.setVisibility(View.VISIBLE);

                tvDataInicio.setText(mFiltroInicio);
                // Maps the condition code to its label: "+" is after, "" is equal to, "-" is
                // before. Any other value leaves the label blank.
                switch (mFiltroCondicaoInicio) {
                    case "+":
                        tvCondicaoInicio.setText(getString(R.string.apos));
                        break;
                    case "":
                        tvCondicaoInicio.setText(getString(R.string.igual_a));
                        break;
                    case "-":
                        tvCondicaoInicio.setText(getString(R.string.antes_de));
                        break;
                    default:
                        tvCondicaoInicio.setText("");
                        break;
                }
            } else {
                findViewById(R.id.labelDataInicio).setVisibility(View.INVISIBLE);
                tvDataInicio.setVisibility(View.INVISIBLE);
                tvCondicaoInicio.setVisibility(View.INVISIBLE);
            }

            // The end-date row is shown only when an end date was chosen, so an empty string hides
            // it just like null.
            if (mFiltroFim != null && !mFiltroFim.isEmpty()) {
                findViewById(R.id.labelDataFim).setVisibility(View.VISIBLE);
                tvDataFim.setVisibility(View.VISIBLE);
                tvCondicaoFim.setVisibility(View.VISIBLE);

                tvDataFim.setText(mFiltroFim);
                switch (mFiltroCondicaoFim) {
                    case "+":
                        tvCondicaoFim.setText(getString(R.string.apos));
                        break;
                    case "":
                        tvCondicaoFim.setText(getString(R.string.igual_a));
                        break;
                    case "-":
                        tvCondicaoFim.setText(getString(R.string.antes_de));
                        break;
                    default:
                        tvCondicaoFim.setText("");
                        break;
                }
            } else {
                findViewById(R.id.labelDataFim).setVisibility(View.INVISIBLE);
                tvDataFim.setVisibility(View.INVISIBLE);
                tvCondicaoFim.setVisibility(View.INVISIBLE);
            }

            imgDocumentoNao.setVisibility(View.INVISIBLE);
            tvNenhumExtrato.setVisibility(View.INVISIBLE);

            // The list is rebuilt from the local table here. New filters reach the server only
            // when the paging thread runs next.
            carregaLista();
        }
    }

    /**
     * Loads the next page off the main thread. It rebuilds the integration key, raises mLimite and
     * resends the current filters with dates converted to the server format.
     */
    private class ThreadGetMoreData extends Thread {

        public void run() {

            SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
            ChaveIntegracao chave = new ChaveIntegracao();
            String cnpj = prefs.getString("cnpj", null);
            chaveIntegracao = chave.criarChaveIntegracao(cnpj);

            int codigoCliente = prefs.getInt("codigo_cliente", 0);

            // Cumulative limit: the first page asks for 10 rows, the next for 20, then 30, and so
            // on.
            mLimite = mLimite + LIMITE_CONSULTA;

            try {
                String inicioData = null, finalData = null;
                // Filter dates come from the search screen as dd/MM/yyyy. A date that fails to
                // parse, including an empty string, leaves inicioData null, and the request is
                // then sent without a start date.
                if (mFiltroInicio != null) {
                    SimpleDateFormat dataInicioFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date dataInicio = null;
                    try {
                        dataInicio = dataInicioFormat.parse(mFiltroInicio);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Converte a data da tela para o formato enviado ao servidor
                    dataInicioFormat.applyPattern("yyyy-MM-dd");
                    if (dataInicio != null) {
                        inicioData = dataInicioFormat.format(dataInicio);
                    }
                }

                // Same conversion for the end date, for example 31/12/2020 becomes 2020-12-31. An
                // unparseable value leaves finalData null.
                if (mFiltroFim != null) {
                    SimpleDateFormat dataFimFormat = new SimpleDateFormat("dd/MM/yyyy");
                    Date dataFim = null;
                    try {
                        dataFim = dataFimFormat.parse(mFiltroFim);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    dataFimFormat.applyPattern("yyyy-MM-dd");
                    if (dataFim != null) {
                        finalData = dataFimFormat.format(dataFim);
                    }
                }

                // The condition codes are sent unchanged even when the matching date ended up
                // null.
                extratoAutenticacao(chaveIntegracao, codigoCliente, mFiltroUsuario, inicioData, mFiltroCondicaoInicio, finalData, mFiltroCondicaoFim, mFiltroEstacao, mFiltroIp, String.valueOf(mLimite));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }
    }
}
