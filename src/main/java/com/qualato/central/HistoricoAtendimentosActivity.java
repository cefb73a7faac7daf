/*
 * Shows the customer's service-request history, kept in a local SQLite table and refreshed from
 * the web service. onStart and swipe-to-refresh fetch the list on a worker thread, and
 * onReturnFromPost replaces the table with the reply. The list is then rebuilt from the database
 * in pages of ten, with more pages appended on scroll through ThreadGetMoreData and MyHandler.
 * Status tabs, the filter screen and onActivityResult pick which query fills the adapter. The
 * inicio/limite cursor, the isLoading gate and the listaHistorico mode flag tie these paths
 * together. Tapping a row fetches its detail over Retrofit, stores it and opens the detail screen.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Adapter.HistoricoAtendimentosAdapter;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.HistoricoAtendimentos;
import com.qualato.central.Model.detalheHistoricoAtendimento.DadosDetalheHistoricoAtendimento;
import com.qualato.central.Model.detalheHistoricoAtendimento.DetalheHistoricoAtendimentoElementoJson;
import com.qualato.central.Model.detalheHistoricoAtendimento.EnvelopeDetalheHistoricoAtendimento;
import com.qualato.central.Model.historicoatendimento.DadosHistoricoAtendimento;
import com.qualato.central.Model.historicoatendimento.EnvelopeHistoricoAtendimento;
import com.qualato.central.Model.historicoatendimento.HistoricoAtendimentoElementoJson;
import com.qualato.central.Model.post.Topico;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Retrofit.EnviarHistoricoAtendimento;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Service.DetalheHistoricoAtendimentoService;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements JsonResponseInterface because buscarHistoricoAtendimento passes this activity to
 * EnviarHistoricoAtendimento, which delivers the history reply to onReturnFromPost.
 */
public class HistoricoAtendimentosActivity extends BaseActivity implements JsonResponseInterface {

    /**
     * Used both as the request code when opening the filter screen and as the resultCode that
     * onActivityResult compares against.
     */
    private static final int CONSTANTE_TELA_FILTRAR = 1;
    /**
     * Used as the request code for the detail screen and matched against resultCode in
     * onActivityResult to restore the full-history header.
     */
    private static final int CONSTANTE_TELA_DETALHE = 2;
    public static final int ALTERAR_AGENDAMENTO = 3;

    /**
     * Log tag used when the history fetch throws on its worker thread.
     */
    private static final String CATEGORIA_ATENDIMENTOS = "atendimentos";

    /**
     * Rows deserialized from the last successful history reply; salvaAtendimentos iterates it, so
     * it must be set before that call.
     */
    private List<Post> atendimentos;
    private ListView mListHistoricoAtendimento = null;
    /**
     * Row the user tapped. The detail worker reads its number, and onReturnFromPostDetalhe copies
     * its fields into the detail table and passes it to the detail screen.
     */
    private HistoricoAtendimentos mHistoricoAtendimentosSelecionado;
    private HistoricoAtendimentosAdapter adapter;
    private TextView txtNaoDeuAtendimento;
    private ImageView imgDocumentoNao;
    /**
     * True while the screen shows the unfiltered history. When false, after a filter result,
     * onResume and onReturnFromPost skip rebuilding the list, so filtered results are not
     * overwritten. Returning from the detail screen sets it true again.
     */
    private Boolean listaHistorico = true;
    /**
     * Filter criteria from the filter screen. They are sent back to it when the search menu opens,
     * applied in memory by filtrarLista, and passed to the database by getMoreData.
     */
    private Topico mFiltroTopico;
    private String mFiltroTipoAtendimento;
    private String mFiltroDataAbertura;
    private String mFiltroPeriodoAbertura;
    private String mFiltroSituacao;
    /**
     * Intent extra keys shared with the filter screen in both directions.
     */
    public static final String FILTRO_TIPO_ATENDIMENTO = "FiltroTipoAtendimento";
    public static final String FILTRO_TOPICO = "FiltroTopico";
    public static final String FILTRO_DATA_ABERTURA = "FiltroDataAbertura";
    public static final String FILTRO_PERIODO_ABERTURA = "FiltroPeriodoAbertura";
    public static final String FILTRO_SITUACAO = "FiltroSituacao";
    /**
     * Gate so the scroll listener starts at most one page load at a time. It is set when a page
     * thread starts and cleared when MyHandler appends the page. carregaListaSituacao leaves it
     * true so status lists never page.
     */
    private boolean isLoading = false;
    /**
     * Bumped under the activity lock whenever the adapter is replaced; a page started under an
     * older value is not loaded or appended.
     */
    private int geracaoLista = 0;
    private Handler handler = new Handler();
    private View header;
    private TextView txtHeader;
    private TextView txtEmEsperaHistAtendimento;
    private TextView txtEmAndamentoHistAtendimento;
    private TextView txtEncerradoHistAtendimento;
    /**
     * Paging cursor: inicio is the offset of the next page and limite the running end. Example:
     * carregaLista leaves inicio=10, limite=10. getMoreData then raises limite to 20, queries (10,
     * 20) and sets inicio to 20.
     */
    private int inicio;
    private int limite;
    /**
     * Footer shown at the bottom of the list while a page is loading; inflated once and added and
     * removed by MyHandler.
     */
    private View ftView;
    /**
     * Created in onCreate on the main thread, so page results posted from ThreadGetMoreData are
     * applied to the ListView on the UI thread.
     */
    private Handler mHandler;
    /**
     * Shared by salvaAtendimentos and deletaHistoricoAtendimento; each opens a fresh helper here
     * and closes it before returning.
     */
    private SQLiteHelper db;
    /**
     * Progress dialog shared by the initial fetch and the detail fetch; worker threads and
     * onReturnFromPost dismiss it.
     */
    private ProgressDialog dialog;
    private SwipeRefreshLayout swipeHistoricoAtend;
    private String tema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Atribui o tema
        tema = getResources().getString(R.string.temaISuper);
        // Theme selection runs before setContentView, so the layout is inflated after it.
        TemaAplicativo obj = new TemaAplicativo();
        obj.escolhaTemaDois(HistoricoAtendimentosActivity.this, tema);

        setContentView(R.layout.activity_historico_atendimentos);
        setupActionBar();

        // Must run before the header is added, because it assigns mListHistoricoAtendimento.
        init();

        //Adiciona o cabeçalho na lista
        header = getLayoutInflater().inflate(R.layout.header, mListHistoricoAtendimento, false);
        // The header is added as non-selectable and takes position 0. Data rows therefore start at
        // position 1, which the scroll listener relies on when it reads positions.
        mListHistoricoAtendimento.addHeaderView(header, null, false);

        //Muda o cabeçalho baseado nos avatars
        txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setText(getResources().getString(R.string.historicoAtendiHeader));

        //Cria o footerView
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because MyHandler attaches it as a list footer only while a
        // page is loading.
        ftView = layoutInflater.inflate(R.layout.footer_view, null);

        //Handler que recebe os dados carregados pela thread
        mHandler = new MyHandler();

        //Ao clicar em um item da lista
        registerForContextMenu(mListHistoricoAtendimento);
        mListHistoricoAtendimento.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {

                //Seleciona o item selecionado
                mHistoricoAtendimentosSelecionado = (HistoricoAtendimentos) mListHistoricoAtendimento.getItemAtPosition(position);

                //Verifica a conectividade
                ConnectionDetector cd = new ConnectionDetector(view.getContext());
                boolean connStatus = cd.isConnectingToInternet();

                //Não esta conectado
                if (!connStatus) {
                    Toast.makeText(view.getContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                    return;
                }

                //Inicia a barra de progresso
                dialog = ProgressDialog.show(view.getContext(), getString(R.string.aguarde), getString(R.string.carregando_detalhe_historico_atendimento), false, true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);

                //Trabalhos
                Thread trd = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        //Chave de autenticação e webservice
                        SharedPreferences myPref = view.getContext().getSharedPreferences("USER_INFORMATION", 0);

                        String cnpj = myPref.getString("cnpj", null);
                        // The integration key is derived from the stored cnpj, which is null if
                        // the preference was never written.
                        String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(cnpj);

                        try {
                            //Chama o webservice com o codigo
                            detalhesHistoricoAtendimentosWS(chaveIntegracao, mHistoricoAtendimentosSelecionado.getNumero());
                        }catch(Exception e){
                            // Any exception from building or queuing the request is logged, and
                            // the finally block still closes the dialog.
                            Log.e("HistAtdActivity", e.getMessage(), e);
                        }finally {
                            //Fecha a barra
                            dialog.dismiss();
                        }
                    }
                });
                trd.start();
            }
        });

        mListHistoricoAtendimento.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Loads the next page only when the last row is visible, the list holds at least
                // 10 entries and no load is running. getCount includes the header, so a first page
                // of ten rows plus the header gives 11 and qualifies.
                if(view.getLastVisiblePosition() == totalItemCount - 1 && mListHistoricoAtendimento.getCount() >= 10 && !isLoading){

                    isLoading = true;

                    // Create the loading more thread
                    inicio = view.getLastVisiblePosition();
                    Thread thread = new ThreadGetMoreData();

                    inicio = view.getLastVisiblePosition();

                    thread.start();
                }
            }
        });

        //Configura a suwipeLayout
        swipeHistoricoAtend = (SwipeRefreshLayout) findViewById(R.id.swiperefreshHistoricoAtend);
        swipeHistoricoAtend.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        // Repeats the onStart fetch without opening its own dialog; the spinner is cleared by the
        // delayed runnable below rather than by the reply.
        swipeHistoricoAtend.setOnRefreshListener(() -> {
            swipeHistoricoAtend.setRefreshing(true);

            //Pega os dados do usuário
            final SharedPreferences myPreferences = getSharedPreferences("USER_INFORMATION", 0);

            //se não tem conexão
            ConnectionDetector cd = new ConnectionDetector(this);
            boolean connStatus = cd.isConnectingToInternet();

            //Não esta conectado
            if (!connStatus) {
                Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            } else if (myPreferences.getInt("error", 0) != 1) {//esta conectado e não teve erro de conexão ou validação do usuário

                Thread trd = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //Chave de autenticação e webservice
                        SharedPreferences myPref = getSharedPreferences("USER_INFORMATION", 0);

                        String cnpj = myPref.getString("cnpj", null);
                        String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(cnpj);
                        // The customer code defaults to 0 when missing and is sent as-is in the
                        // request envelope.
                        int codigoCliente = myPreferences.getInt("codigo_cliente", 0);

                        try {
                            //Chama o webservice com o codigo
                            buscarHistoricoAtendimento(chaveIntegracao, codigoCliente);
                        }catch(Exception e){
                            //Mostra o erro
                            Log.d( CATEGORIA_ATENDIMENTOS, "Deu ruim: " + e.getMessage());
                            e.printStackTrace();
                        }finally {
                            //Fecha a barra
                            if (dialog != null) dialog.dismiss();
                        }
                    }
                });
                trd.start();
            }//fim if conectividade

            //Evita varias requisções
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeHistoricoAtend != null) {
                        swipeHistoricoAtend.setRefreshing(false);
                    }
                }
            }, 1000);
        });
    }

    /**
     * Binds the list, empty-state views and status counters. It must run after setContentView, or
     * findViewById returns null.
     */
    private void init() {

        mListHistoricoAtendimento = (ListView) findViewById(R.id.listaHistoricoAtendimentos);
        txtNaoDeuAtendimento = (TextView) findViewById(R.id.txtNaoDeuAtendimento);
        imgDocumentoNao = (ImageView) findViewById(R.id.imgDocumentoNao);
        txtEmEsperaHistAtendimento = (TextView) findViewById(R.id.txtEmEsperaHistAtendimento);
        txtEmAndamentoHistAtendimento = (TextView) findViewById(R.id.txtEmAndamentoHistAtendimento);
        txtEncerradoHistAtendimento = (TextView) findViewById(R.id.txtEncerradoHistAtendimento);
    }

    /**
     * Runs on ThreadGetMoreData, not the UI thread. It extends limite by 10, queries with the
     * current filters between inicio and limite, then moves inicio to the new limite. A fresh
     * SQLiteHelper is opened per page and closed before returning.
     */
    private List<HistoricoAtendimentos> getMoreData() {
        List<HistoricoAtendimentos> lista;
        limite = limite + 10;

        SQLiteHelper db;
        //Coloca em uma arraylist o conteúdo do banco
        db = new SQLiteHelper(HistoricoAtendimentosActivity.this);
        lista = db.getListaHistoricoAtendimento(mFiltroTipoAtendimento, mFiltroTopico, mFiltroDataAbertura, mFiltroPeriodoAbertura, mFiltroSituacao, inicio, limite);

        inicio = limite;

        //Fecha o banco de dados
        db.close();

        return lista;
    }

    /**
     * Resets paging to the first ten rows and sets an adapter. verTodos then moves the marker to
     * the all tab, and its carregaListaTodos reloads the same page through filtrarLista and
     * replaces this adapter.
     */
    private synchronized void carregaLista() {
        geracaoLista++;
        isLoading = false;

        inicio = 0;
        limite = 10;

        SQLiteHelper db;
        db = new SQLiteHelper(HistoricoAtendimentosActivity.this);

        //Coloca em uma arraylist o conteúdo do banco
        List<HistoricoAtendimentos> lista = db.getListaHistoricoAtendimento(inicio, limite);
        adapter = new HistoricoAtendimentosAdapter(HistoricoAtendimentosActivity.this, lista);
        mListHistoricoAtendimento.setAdapter(adapter);

        inicio = limite;

        //Mostra todos os atendimentos
        verTodos(null);

        //Fecha o banco
        db.close();
    }

    /**
     * Inserts every deserialized Post into the local history table. Called right after
     * deletaHistoricoAtendimento, so the table ends up holding exactly the latest server reply.
     */
    private void salvaAtendimentos(){
        db = new SQLiteHelper(getBaseContext());

        for (Post atendimento : atendimentos) {
            //Insere o chamado no banco com os resultados
            db.salvar_historico_atendimento(atendimento.getNumero(), atendimento.getProtocolo(), atendimento.getDataAb(),
                                            atendimento.getHoraAb(), atendimento.getTopico(),
                                            atendimento.getTipo(), atendimento.getContato(), atendimento.getSituacao(),
                                            atendimento.getDataProx(), atendimento.getHoraProx(), atendimento.isPermiteAltAgendamento());
        }

        db.close();
    }

    /**
     * Empties the local history table. It runs before saving a new reply and on a failed reply, so
     * the list never mixes old and new rows.
     */
    private void deletaHistoricoAtendimento(){
        db = new SQLiteHelper(getBaseContext());

        db.deletar_registros_historico_atendimento();

        db.close();
    }

    /**
     * Asks the database to apply the filters and show the first ten matches from offset 0. The
     * empty-state views are toggled to match the result.
     */
    private synchronized void carregaListaFiltro(String tipoAtendimento, Topico topico, String dataAB, String periodoAB,
            String situacao) {
        geracaoLista++;

        SQLiteHelper db;
        db = new SQLiteHelper(HistoricoAtendimentosActivity.this);

        limite = 10;

        //Coloca em uma arraylist o conteúdo do banco
        List<HistoricoAtendimentos> lista = db.getListaHistoricoAtendimento(tipoAtendimento, topico, dataAB, periodoAB, situacao, 0,
                limite);

        //Valida a lista
        if (lista.isEmpty()) {
            // On API level 22 a second drawable is swapped in for the empty-state image before it
            // is shown.
            if (Build.VERSION.SDK_INT == 22) {
                imgDocumentoNao.setImageDrawable(getResources().getDrawable(R.drawable.ic_documento_nao_dois));
            }
            imgDocumentoNao.setVisibility(View.VISIBLE);
            txtHeader.setVisibility(View.INVISIBLE);
            txtNaoDeuAtendimento.setVisibility(View.VISIBLE);
            txtNaoDeuAtendimento.setText(R.string.nenhum_atendimento_encontrado);
        } else {
            imgDocumentoNao.setVisibility(View.GONE);
            txtNaoDeuAtendimento.setVisibility(View.GONE);
            txtHeader.setVisibility(View.VISIBLE);
        }
        adapter = new HistoricoAtendimentosAdapter(HistoricoAtendimentosActivity.this, lista);
        mListHistoricoAtendimento.setAdapter(adapter);

        //Fecha o banco
        db.close();
    }

    /**
     * Removes, in place, every row that fails a set criterion; an unset or empty criterion is
     * ignored. Each removal is followed by continue, because a second iterator.remove() on the
     * same element would throw IllegalStateException.
     */
    private void filtrarLista(List<HistoricoAtendimentos> lista){
        //Filtra de acordo com a pesquisa
        Iterator<HistoricoAtendimentos> iterador = lista.iterator();

        while (iterador.hasNext()) {
            HistoricoAtendimentos buscaHistAtend = iterador.next();

            //Verifica a data de Atendimento
            if (mFiltroDataAbertura != null && !mFiltroDataAbertura.isEmpty()) {

                // The period string is dereferenced whenever a date is set, so a date filter must
                // always come with a period. The "equal" case compares the raw strings, so both
                // sides must use the same text format.
                if (mFiltroPeriodoAbertura.equals(getString(R.string.igual_a))) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    String dataComparar = buscaHistAtend.getDataAB();
                    //Deleta o chamado
                    if (!dataComparar.equals(mFiltroDataAbertura)) {
                        iterador.remove();
                        continue;

                    }

                } else if (mFiltroPeriodoAbertura.equals(getString(R.string.antes_de))) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    String dataComparar = buscaHistAtend.getDataAB();

                    try {
                        // Both dates are parsed as yyyy-MM-dd and compared strictly, so a row on
                        // the filter date itself is removed under "before" and under "after". If
                        // either string fails to parse, the row is kept and the stack trace
                        // printed.
                        if (!df.parse(dataComparar).before(df.parse(mFiltroDataAbertura))) {
                            iterador.remove();
                            continue;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (mFiltroPeriodoAbertura.equals(getString(R.string.apos))) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                    String dataComparar = buscaHistAtend.getDataAB();

                    try {
                        if (!df.parse(dataComparar).after(df.parse(mFiltroDataAbertura))) {
                            iterador.remove();
                            continue;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }

            //Verifica a Situação
            if (mFiltroSituacao != null && !mFiltroSituacao.isEmpty()) {
                //Pega a situação
                String situacao = buscaHistAtend.getSituacao();

                if (!situacao.equals(mFiltroSituacao)) {
                    iterador.remove();
                    continue;
                }
            }

            //Verifica o Tipo de Atendimento
            if (mFiltroTipoAtendimento != null && !mFiltroTipoAtendimento.isEmpty()) {
                //Pega o tipo de atendimento
                String tipoAtendimento = buscaHistAtend.getTipo();

                if (!tipoAtendimento.equals(mFiltroTipoAtendimento)) {
                    iterador.remove();
                    continue;
                }
            }

            //Verifica o Tópico
            if (mFiltroTopico != null && !mFiltroTopico.getDescricaoTopico().isEmpty()) {
                //Pega o tópico
                String topico = buscaHistAtend.getTopico();

                if (!topico.equals(mFiltroTopico.getDescricaoTopico())) {
                    iterador.remove();
                }
            }
        }
    }

    /**
     * Loads the first ten rows and then filters them in memory with the current criteria, so fewer
     * than ten may be shown. inicio is advanced to 10 afterwards so scrolling continues from the
     * next database row.
     */
    private synchronized void carregaListaTodos() {
        geracaoLista++;
        isLoading = false;

        inicio = 0;
        limite = 10;

        SQLiteHelper db;
        db = new SQLiteHelper(HistoricoAtendimentosActivity.this);

        //Coloca em uma arraylist o conteúdo do banco
        List<HistoricoAtendimentos> lista = db.getListaHistoricoAtendimento(inicio, limite);
        // Filtering happens before the emptiness check, so a page whose rows are all filtered out
        // shows the placeholder.
        filtrarLista(lista);

        //Valida a lista
        if (lista.isEmpty()) {
            //Verifica SDK do android para tratar a cor da imagem
            if (Build.VERSION.SDK_INT == 22) {
                imgDocumentoNao.setImageDrawable(getResources().getDrawable(R.drawable.ic_documento_nao_dois));
            }
            imgDocumentoNao.setVisibility(View.VISIBLE);
            txtHeader.setVisibility(View.INVISIBLE);
            txtNaoDeuAtendimento.setVisibility(View.VISIBLE);
            txtNaoDeuAtendimento.setText(R.string.nenhum_atendimento_encontrado);
        } else {
            imgDocumentoNao.setVisibility(View.GONE);
            txtNaoDeuAtendimento.setVisibility(View.GONE);
            txtHeader.setVisibility(View.VISIBLE);
        }
        adapter = new HistoricoAtendimentosAdapter(HistoricoAtendimentosActivity.this, lista);
        mListHistoricoAtendimento.setAdapter(adapter);

        inicio = limite;

        //Fecha o banco
        db.close();
    }

    /**
     * Loads all rows with the given situation in one query, then applies the other in-memory
     * filters. isLoading is left true so the scroll listener cannot append unrelated pages.
     * carregaLista, carregaListaTodos, onResume or a filter result release it.
     */
    private synchronized void carregaListaSituacao(String statusChamado) {
        geracaoLista++;
        isLoading = true;

        SQLiteHelper db;
        db = new SQLiteHelper(HistoricoAtendimentosActivity.this);

        //Coloca em uma arraylist o conteúdo do banco
        List<HistoricoAtendimentos> lista = db.getListaHistoricoAtendimentoSituacao(statusChamado);
        filtrarLista(lista);

        //Valida a lista
        if (lista.isEmpty()) {
            if (Build.VERSION.SDK_INT == 22) {
                imgDocumentoNao.setImageDrawable(getResources().getDrawable(R.drawable.ic_documento_nao_dois));
            }
            imgDocumentoNao.setVisibility(View.VISIBLE);
            txtHeader.setVisibility(View.INVISIBLE);
            txtNaoDeuAtendimento.setVisibility(View.VISIBLE);
            txtNaoDeuAtendimento.setText(R.string.nenhum_atendimento_encontrado);
        } else {
            imgDocumentoNao.setVisibility(View.GONE);
            txtNaoDeuAtendimento.setVisibility(View.GONE);
            txtHeader.setVisibility(View.VISIBLE);
        }
        adapter = new HistoricoAtendimentosAdapter(HistoricoAtendimentosActivity.this, lista);
        mListHistoricoAtendimento.setAdapter(adapter);

        //Fecha o banco
        db.close();
    }


    /**
     * Runs on every start, including returns from other screens, and refetches the whole history.
     * It does nothing when offline or when the stored error flag is 1.
     */
    @Override
    protected void onStart() {
        super.onStart();

        //Pega a preferencia do aplicativo
        final SharedPreferences myPreferences = getSharedPreferences("USER_INFORMATION", 0);

        //se não tem conexão
        ConnectionDetector cd = new ConnectionDetector(this);
        boolean connStatus = cd.isConnectingToInternet();

        //Não esta conectado
        if (!connStatus) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        }

        //Verifica se tem erro de conexão ou não validou o usuário
        if(myPreferences.getInt("error", 0) == 1) {
            return;
        }

        // The dialog is dismissed by the worker's finally block and again in onReturnFromPost.
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_historico_atendimento), false, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        //Trabalhos
        Thread trd = new Thread(new Runnable() {

            @Override
            public void run() {
                //Chave de autenticação e webservice
                SharedPreferences myPref = getSharedPreferences("USER_INFORMATION", 0);

                String cnpj = myPref.getString("cnpj", null);
                String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(cnpj);
                // The customer code is read from the outer preferences reference captured before
                // the thread started; both refer to the same preferences file.
                int codigoCliente = myPreferences.getInt("codigo_cliente", 0);

                try {
                    //Chama o webservice com o codigo
                    buscarHistoricoAtendimento(chaveIntegracao, codigoCliente);
                } catch (Exception e) {
                    //Mostra o erro
                    Log.d( CATEGORIA_ATENDIMENTOS, "Deu ruim: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    //Fecha a barra
                    dialog.dismiss();
                }
            }
        });
        trd.start();
    }

    /**
     * Branches on resultCode, not requestCode, so the returning screen must set its result code to
     * one of these constants. Android calls this before onResume, which is why listaHistorico is
     * changed here first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == CONSTANTE_TELA_FILTRAR) {
            if (data != null) {
                // Switching off history mode stops the following onResume and any pending server
                // reply from replacing the filtered list.
                listaHistorico = false;
                isLoading = false;

                mFiltroTipoAtendimento = data.getStringExtra(FILTRO_TIPO_ATENDIMENTO);
                mFiltroTopico = (Topico) data.getSerializableExtra(FILTRO_TOPICO);
                mFiltroDataAbertura = data.getStringExtra(FILTRO_DATA_ABERTURA);
                mFiltroPeriodoAbertura = data.getStringExtra(FILTRO_PERIODO_ABERTURA);
                mFiltroSituacao = data.getStringExtra(FILTRO_SITUACAO);

                // The topic may be null, but any missing string criterion aborts with the "none
                // found" toast. The received values stay stored in the fields.
                if (mFiltroTipoAtendimento == null || mFiltroDataAbertura == null ||
                        mFiltroPeriodoAbertura == null || mFiltroSituacao == null) {
                    Toast.makeText(this, R.string.nenhum_atendimento_encontrado, Toast.LENGTH_LONG).show();
                    return;
                }

                // Every criterion empty and the period at its default "equal" value is treated as
                // no filter, so the full paged list is shown under the search header.
                if (mFiltroTipoAtendimento.equals("") &&
                        ((mFiltroTopico == null) || (mFiltroTopico.getDescricaoTopico().equals(""))) &&
                        mFiltroDataAbertura.equals("") &&
                        mFiltroPeriodoAbertura.equals(getString(R.string.igual_a)) &&
                        mFiltroSituacao.equals("")) {

                    //Traduz o marcador
                    View v = findViewById(R.id.avatar_all_list);
                    View marcador = findViewById(R.id.marcador);
                    translate(marcador, v);

                    carregaLista();

                    txtHeader.setText(getResources().getString(R.string.headerPesquisa));
                } else if (mFiltroTipoAtendimento.equals("") &&
                        ((mFiltroTopico == null) || (mFiltroTopico.getDescricaoTopico().equals(""))) &&
                        mFiltroDataAbertura.equals("") &&
                        mFiltroPeriodoAbertura.equals(getString(R.string.igual_a)) &&
                        !mFiltroSituacao.equals("")) {

                    //Atendimentos em andamento
                    if (mFiltroSituacao.equals(getString(R.string.em_andamento))) {
                        //Traduz o marcador
                        View v = findViewById(R.id.avatar_progress);
                        View marcador = findViewById(R.id.marcador);
                        translate(marcador, v);

                        carregaListaSituacao(mFiltroSituacao);

                        txtHeader.setText(getResources().getString(R.string.headerEmAndamento));
                    }
                    //Atendimentos em aguarde
                    else if (mFiltroSituacao.equals(getString(R.string.em_espera))) {
                        //Traduz o marcador
                        View v = findViewById(R.id.avatar_onwait);
                        View marcador = findViewById(R.id.marcador);
                        translate(marcador, v);

                        carregaListaSituacao(mFiltroSituacao);

                        txtHeader.setText(getResources().getString(R.string.headerEmEspera));
                    }
                    //Atendimentos encerrados
                    else if (mFiltroSituacao.equals(getString(R.string.encerrado))) {
                        //Traduz o marcador
                        View v = findViewById(R.id.avatar_closed);
                        View marcador = findViewById(R.id.marcador);
                        translate(marcador, v);

                        carregaListaSituacao(mFiltroSituacao);

                        txtHeader.setText(getResources().getString(R.string.headerEncerrado));
                    }
                } else {

                    //Traduz o marcador
                    View v = findViewById(R.id.avatar_all_list);
                    View marcador = findViewById(R.id.marcador);
                    translate(marcador, v);

                    carregaListaFiltro(mFiltroTipoAtendimento.trim(), mFiltroTopico, mFiltroDataAbertura.trim(), mFiltroPeriodoAbertura.trim(), mFiltroSituacao.trim());

                    txtHeader.setText(getResources().getString(R.string.headerPesquisa));
                }
            }
        }else if(resultCode == CONSTANTE_TELA_DETALHE){
            //Traduz o marcador
            View v = findViewById(R.id.avatar_all_list);
            View marcador = findViewById(R.id.marcador);
            translate(marcador, v);

            txtHeader.setText(getResources().getString(R.string.historicoAtendiHeader));
            listaHistorico = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In history mode the list is rebuilt from the local table right away, before any network
        // reply arrives.
        if (listaHistorico) {
            isLoading = false;

            carregaLista();
        }
    }

    /**
     * Set up the action bar, if it is available.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home finishes the activity. Search resets the error flag, so the next onStart fetches again,
     * and opens the filter screen pre-filled with the current criteria.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;

            case R.id.menuSearch:

                //Diz que não deu erro de conexão
                SharedPreferences myPref = getSharedPreferences("USER_INFORMATION", 0);
                SharedPreferences.Editor edit = myPref.edit();
                edit.putInt("error", 0);
                edit.apply();

                Intent it = new Intent(HistoricoAtendimentosActivity.this, FiltrarActivity.class);
                it.putExtra(FILTRO_TIPO_ATENDIMENTO, mFiltroTipoAtendimento);
                it.putExtra(FILTRO_TOPICO, mFiltroTopico);
                it.putExtra(FILTRO_DATA_ABERTURA, mFiltroDataAbertura);
                it.putExtra(FILTRO_PERIODO_ABERTURA, mFiltroPeriodoAbertura);
                it.putExtra(FILTRO_SITUACAO, mFiltroSituacao);
                startActivityForResult(it, CONSTANTE_TELA_FILTRAR);
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resizes the marker to the target tab's width and slides it horizontally to the tab's x over
     * 250 ms after a 100 ms delay. Both values are read from the target's current layout, so they
     * are zero before it is first measured.
     */
    private void translate(View view, View view2) {

        view.getLayoutParams().width = view2.getWidth();
        view.requestLayout();

        view.animate()
                .x(view2.getX())
                .setDuration(250)
                .setStartDelay(100)
                .start();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Selects the all tab and reloads the first page through carregaListaTodos. The View argument
     * is ignored; carregaLista calls it with null.
     */
    public void verTodos(View view) {
        View v = findViewById(R.id.avatar_all_list);
        View marcador = findViewById(R.id.marcador);
        translate(marcador, v);

        carregaListaTodos();

        txtHeader.setText(getResources().getString(R.string.historicoAtendiHeader));
    }

    /**
     * Selects the waiting tab and lists every row whose situation equals the "em espera" string.
     */
    public void emEspera(View view) {
        View v = findViewById(R.id.avatar_onwait);
        View marcador = findViewById(R.id.marcador);
        translate(marcador, v);

        carregaListaSituacao(getString(R.string.em_espera));

        txtHeader.setText(getResources().getString(R.string.headerEmEspera));
    }

    /**
     * Selects the in-progress tab and lists every row whose situation equals the "em andamento"
     * string.
     */
    public void emAndamento(View view) {
        View v = findViewById(R.id.avatar_progress);
        View marcador = findViewById(R.id.marcador);
        translate(marcador, v);

        carregaListaSituacao(getString(R.string.em_andamento));

        txtHeader.setText(getResources().getString(R.string.headerEmAndamento));
    }

    /**
     * Selects the closed tab and lists every row whose situation equals the "encerrado" string.
     */
    public void encerrado(View view) {
        View v = findViewById(R.id.avatar_closed);
        View marcador = findViewById(R.id.marcador);
        translate(marcador, v);

        carregaListaSituacao(getString(R.string.encerrado));

        txtHeader.setText(getResources().getString(R.string.headerEncerrado));
    }

    /**
     * Wraps the integration key, the stored user and the customer code in the request envelope and
     * sends it to the stored host. Because this activity is passed as the callback, the reply
     * arrives in onReturnFromPost.
     */
    private void buscarHistoricoAtendimento(String chaveIntegracao, int codigoCliente) {

        //Pega as preferencias
        SharedPreferences myPreferences = getSharedPreferences("USER_INFORMATION", 0);
        String usuario = myPreferences.getString("usuario", null);
        //Cria o objeto de autenticação
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, usuario);

        DadosHistoricoAtendimento dados = new DadosHistoricoAtendimento(codigoCliente);

        HistoricoAtendimentoElementoJson element = new HistoricoAtendimentoElementoJson(autenticacao,dados);

        EnvelopeHistoricoAtendimento envelope = new EnvelopeHistoricoAtendimento(element);

        String hostDoCliente = myPreferences.getString("host_base", null);

        EnviarHistoricoAtendimento sendHistoricoAtendimento = new EnviarHistoricoAtendimento(hostDoCliente, this);

        sendHistoricoAtendimento.enviarHistoricoAtendimento(envelope);
    }

    /**
     * Success needs the flag, a body and a status of "1". The result array is deserialized through
     * a TypeToken, because List<Post>.class cannot carry the element type. In history mode the
     * table is replaced and the list rebuilt; otherwise the reply is kept only in atendimentos.
     */
    @Override
    public void onReturnFromPost(JsonObject json, boolean isSuccess) {
        if (isSuccess && (json != null) && (json.get("status").getAsString().equals("1"))){
            JsonArray items = json.get("result").getAsJsonArray();
            Type fooType = new TypeToken<List<Post>>() {}.getType(); //List<Post>
            Gson gson = new Gson();
            atendimentos = gson.fromJson(items, fooType);

            if (dialog != null) dialog.dismiss();
            if (listaHistorico) {
                //Deleta os registro do historico de atendimento do banco
                deletaHistoricoAtendimento();

                //Salva a lista de atendimentos no banco de dados
                salvaAtendimentos();

                carregaLista();
            }
        }else {
            deletaHistoricoAtendimento();

            //Verifica SDK do android para tratar a cor da imagem
            if (Build.VERSION.SDK_INT == 22) {
                imgDocumentoNao.setImageDrawable(getResources().getDrawable(R.drawable.ic_documento_nao_dois));
            }
            imgDocumentoNao.setVisibility(View.VISIBLE);
            txtNaoDeuAtendimento.setVisibility(View.VISIBLE);
            txtHeader.setVisibility(View.INVISIBLE);
            txtNaoDeuAtendimento.setText(R.string.nenhum_atendimento_encontrado);
        }
    }

    /**
     * Builds the detail envelope from the integration key, the stored user and the request number,
     * then hands it to the Retrofit sender.
     */
    private void detalhesHistoricoAtendimentosWS(String chaveIntegracao, String numeroAtendimento) {
        //Pega as preferencias
        SharedPreferences myPreferences = getSharedPreferences("USER_INFORMATION", 0);
        String usuario = myPreferences.getString("usuario", null);
        //Cria o objeto de autenticação
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, usuario);

        DadosDetalheHistoricoAtendimento dados = new DadosDetalheHistoricoAtendimento(numeroAtendimento);

        DetalheHistoricoAtendimentoElementoJson element = new DetalheHistoricoAtendimentoElementoJson(autenticacao, dados);

        EnvelopeDetalheHistoricoAtendimento envelope = new EnvelopeDetalheHistoricoAtendimento(element);

        enviarDetalheHistoricoAtendimento(envelope);
    }

    /**
     * Enqueues the call asynchronously. The status byte 1 selects success, and
     * onReturnFromPostDetalhe checks status "1" again before reading fields.
     */
    private void enviarDetalheHistoricoAtendimento(EnvelopeDetalheHistoricoAtendimento envelope){

        //Pega as preferencias
        final SharedPreferences myPreferences = getSharedPreferences("USER_INFORMATION", 0);
        String hostDoCliente = myPreferences.getString("host_base", null);

        // A service is obtained for the stored host on every request, so a changed host_base takes
        // effect on the next tap.
        DetalheHistoricoAtendimentoService service = ModuloRetrofit.getService(DetalheHistoricoAtendimentoService.class, hostDoCliente);

        Call<JsonObject> call = service.enviarDetalheHistoricoAtendimento(envelope);

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject json = response.body();

                Log.d("json: ", String.valueOf(json));

                if(json != null && json.get("status").getAsByte() == 1) {

                    onReturnFromPostDetalhe(json, true);
                }else {

                    onReturnFromPostDetalhe(json, false);
                }
            }

            @Override
            public void onFailure (Call<JsonObject> call, Throwable t){

                Toast.makeText(HistoricoAtendimentosActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                Log.d("Erro", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Reads department, mode, subject, solution and chat from the result object and turns the chat
     * HTML into plain text. It stores these with the tapped row's fields in the detail table, then
     * opens the detail screen.
     */
    public void onReturnFromPostDetalhe(JsonObject json, boolean isSuccess) {

        if(isSuccess  && (json != null) && (json.get("status").getAsString().equals("1"))){
            String departamentoAtendimento = json.get("result").getAsJsonObject().get("AtendDesig").getAsString();
            String tipoAtendimento = json.get("result").getAsJsonObject().get("ModoDesig").getAsString();
            String assunto = json.get("result").getAsJsonObject().get("Assunto").getAsString();
            String solucao = json.get("result").getAsJsonObject().get("Solucao").getAsString();
            String chat = Html.fromHtml(json.get("result").getAsJsonObject().get("Chat").getAsString()).toString();

            Log.i("chat", "ChatActivity depois: " + chat);

            String numero = mHistoricoAtendimentosSelecionado.getNumero();
            String protocolo = mHistoricoAtendimentosSelecionado.getProtocolo();
            String dataAB = mHistoricoAtendimentosSelecionado.getDataAB();
            String horaAB = mHistoricoAtendimentosSelecionado.getHoraAB();
            String topico = mHistoricoAtendimentosSelecionado.getTopico();
            String tipo = mHistoricoAtendimentosSelecionado.getTipo();
            String contato = mHistoricoAtendimentosSelecionado.getContato();
            String situacao = mHistoricoAtendimentosSelecionado.getSituacao();

            SQLiteHelper db = new SQLiteHelper(this);
            // The detail table is cleared first, so it holds a single record: the one about to be
            // shown.
            db.deletar_registros_detalhes_historico_atendimento();
            // Every field is trimmed before saving; a null from the selected row or the reply
            // would throw here.
            db.salvar_detalhe_historico_atendimento(numero.trim(), protocolo.trim(), dataAB.trim(), horaAB.trim(), topico.trim(), tipo.trim(),
                    contato.trim(), situacao.trim(), departamentoAtendimento.trim(), tipoAtendimento.trim(), assunto.trim(), solucao.trim(), chat.trim());

            //Fecha a conexão com o banco
            db.close();

            Intent it = new Intent(this, DetalheHistoricoAtendimentoActivity.class);
            it.putExtra("numero", numero);
            // The detail screen gets both the number and the whole selected object, and is opened
            // for CONSTANTE_TELA_DETALHE so onActivityResult can restore history mode.
            it.putExtra("historico", mHistoricoAtendimentosSelecionado);
            startActivityForResult(it, CONSTANTE_TELA_DETALHE);
        }else {
            Toast.makeText(this, R.string.atendimentoNaoLocalizado, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies paging steps on the main thread. Message 0 shows the loading footer. Message 1
     * removes the footer and, if the list was not reloaded since the page started, appends the
     * page in msg.obj and releases isLoading so the next page can start.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 0:
                    mListHistoricoAtendimento.addFooterView(ftView);
                    break;
                case 1:
                    // The cast is unchecked; msg.obj is always the list that ThreadGetMoreData
                    // obtained from getMoreData.
                    if (msg.arg1 == geracaoLista) {
                        adapter.refresh((List<HistoricoAtendimentos>) msg.obj);
                        isLoading = false;
                    }
                    mListHistoricoAtendimento.removeFooterView(ftView);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts message 0 to show the footer, then reads the next page on this thread. It sleeps 2000
     * ms, keeping the footer up at least that long, and posts the page as message 1.
     */
    private class ThreadGetMoreData extends Thread {
        private final int geracao = geracaoLista;

        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);

            // Obtains data
            List<HistoricoAtendimentos> data = null;
            synchronized (HistoricoAtendimentosActivity.this) {
                if (geracao == geracaoLista) data = getMoreData();
            }

            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Sends message to the handler
            Message msg = mHandler.obtainMessage(1, geracao, 0, data);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Gson target for each element of the reply's result array; each SerializedName maps a field
     * to its JSON key.
     */
    private class Post {

        @SerializedName("Numero")
        private String numero;
        @SerializedName("Protocolo")
        private String protocolo;
        @SerializedName("Data_AB")
        private String dataAb;
        @SerializedName("Data_Prox")
        private String dataProx;
        @SerializedName("Hora_AB")
        private String horaAb;
        @SerializedName("Hora_Prox")
        private String horaProx;
        @SerializedName("Topico")
        private String topico;
        @SerializedName("Tipo")
        private String tipo;
        @SerializedName("Contato")
        private String contato;
        @SerializedName("Situacao")
        private String situacao;
        /**
         * A boolean field is false when the reply has no Permite_Alt_Agendamento key.
         */
        @SerializedName("Permite_Alt_Agendamento")
        private boolean permiteAltAgendamento = false;

        /**
         * This constructor does not take the rescheduling flag, so objects built with it keep it
         * false.
         */
        public Post(String numero, String protocolo, String dataAb, String dataProx, String horaAb, String horaProx,
                    String topico, String tipo, String contato, String situacao) {
            super();
            this.numero = numero;
            this.protocolo = protocolo;
            this.dataAb = dataAb;
            this.dataProx = dataProx;
            this.horaAb = horaAb;
            this.horaProx = horaProx;
            this.topico = topico;
            this.tipo = tipo;
            this.contato = contato;
            this.situacao = situacao;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getProtocolo() {
            return protocolo;
        }

        public void setProtocolo(String protocolo) {
            this.protocolo = protocolo;
        }

        public String getDataAb() {
            return dataAb;
        }

        public void setDataAb(String dataAb) {
            this.dataAb = dataAb;
        }

        public String getHoraAb() {
            return horaAb;
        }

        public void setHoraAb(String horaAb) {
            this.horaAb = horaAb;
        }

        public String getTopico() {
            return topico;
        }

        public void setTopico(String topico) {
            this.topico = topico;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getContato() {
            return contato;
        }

        public void setContato(String contato) {
            this.contato = contato;
        }

        public String getSituacao() {
            return situacao;
        }

        public void setSituacao(String situacao) {
            this.situacao = situacao;
        }

        public String getDataProx() {
            return dataProx;
        }

        public void setDataProx(String dataProx) {
            this.dataProx = dataProx;
        }

        public String getHoraProx() {
            return horaProx;
        }

        public void setHoraProx(String horaProx) {
            this.horaProx = horaProx;
        }

        public boolean isPermiteAltAgendamento() {
            return permiteAltAgendamento;
        }

        public void setPermiteAltAgendamento(boolean permiteAltAgendamento) {
            this.permiteAltAgendamento = permiteAltAgendamento;
        }
    }
}
