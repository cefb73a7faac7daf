/*
 * Shows a customer's usage charts over five periods for one active contract, plotting upload and
 * download as two lines. On creation it clears the locally stored contracts, fetches the active
 * ones from a web service, saves them to SQLite and fills the contract spinner from that table.
 * Choosing a period or a contract runs carregaGraficoGeral, which picks the period's chart, finds
 * the contract in SQLite by spinner position and posts a chart request whose reply reaches
 * onReturnFromPost. The fields tempo and mGraphMpAndroid carry the chosen period and chart from
 * request to reply.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ContratoAtivo;
import com.qualato.central.Model.contratosativos.ContratosAtivosElementoJson;
import com.qualato.central.Model.contratosativos.DadosContratosAtivos;
import com.qualato.central.Model.contratosativos.EnvelopeContratosAtivos;
import com.qualato.central.Model.graficosuso.DadosGraficosUso;
import com.qualato.central.Model.graficosuso.EnvelopeGraficosUso;
import com.qualato.central.Model.graficosuso.GraficosUsoElementoJson;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Retrofit.EnviarGraficosUso;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Service.ContratosAtivosService;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.MyYAxisValueFormatter;
import com.qualato.central.Util.TemaAplicativo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GraficosUsoActivity extends BaseActivity implements JsonResponseInterface {

    private static final String CATEGORIA_GRAFICO = "graficos";
    private Context context;

    private String tema;
    /**
     * Period code sent with the chart request ("2h", "24h", "7d", "1m" or "1y"); written by
     * carregaGraficoGeral on the main thread before its worker thread starts, then read by that
     * thread.
     */
    private String tempo;

    private Handler handler = new Handler();
    private Handler handlerContrato = new Handler();

    private ProgressDialog dialogContrato;

    private SQLiteHelper db;

    /**
     * Contracts parsed from the active-contracts response; salvarContratosAtivos copies them into
     * SQLite, and the spinner is filled from that table, not from this list.
     */
    private List<PostContratosAtivos> contratos;

    private Spinner spnTempoGrafico;
    private Spinner spnEscolheFranquia;

    /**
     * One chart per period; carregaGraficoGeral keeps exactly one of them visible and the others
     * INVISIBLE, and only the visible one receives new data, so hidden charts keep whatever was
     * last plotted in them.
     */
    private LineChart graphMpAndroid2h;
    private LineChart graphMpAndroid24h;
    private LineChart graphMpAndroid7d;
    private LineChart graphMpAndroid1m;
    private LineChart graphMpAndroid1y;
    /**
     * Chart that the next onReturnFromPost reply is drawn into; it stays null until
     * carregaGraficoGeral has handled a period position from 0 to 4.
     */
    private LineChart mGraphMpAndroid;

    /**
     * Request parameters filled inside carregaGraficoGeral's worker thread: servidor from the
     * "servidor_cliente" preference, fonte always "C", fonteKey the client code and fonteKey2 the
     * selected contract number.
     */
    private String servidor, fonte, fonteKey, fonteKey2;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout is built with it.
        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(GraficosUsoActivity.this, tema);
        setContentView(R.layout.activity_grafico_uso);
        setupActionBar();
        // init must run before anything below, since the listeners and chart code use the spinner
        // and chart fields it fills.
        init();

        context = getApplicationContext();

        //deletaContratosAtivos do grafico de uso
        deletaContratoAtivos();
        //WS -> contratos ativos
        carregaContratosWS();

        // This local Handler shadows the handler field and is bound to the main thread, so both
        // delayed tasks below run there.
        final Handler handler = new Handler();
        // The period listener is attached 150 ms after creation; until then a period change loads
        // nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                carregaGrafico();
            }
        }, 150);

        spnEscolheFranquia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Posting with a 1 ms delay runs the reload on the main thread after this
                // selection callback returns; the period spinner's current position is passed, so
                // changing contract keeps the chosen period.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        carregaGraficoGeral(spnTempoGrafico.getSelectedItemPosition());
                    }
                }, 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow enabled in setupActionBar arrives as android.R.id.home and just closes the
        // activity; any other item returns false and is not consumed here.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    //inicia todas as views
    private void init() {
        spnTempoGrafico = (Spinner) findViewById(R.id.spnTempoGrafico);
        spnEscolheFranquia = (Spinner) findViewById(R.id.spnEscolheFranquia);
        graphMpAndroid2h = (LineChart) findViewById(R.id.graphMpAndroid2h);
        graphMpAndroid24h = (LineChart) findViewById(R.id.graphMpAndroid24h);
        graphMpAndroid7d = (LineChart) findViewById(R.id.graphMpAndroid7d);
        graphMpAndroid1m = (LineChart) findViewById(R.id.graphMpAndroid1m);
        graphMpAndroid1y = (LineChart) findViewById(R.id.graphMpAndroid1y);
    }

    /**
     * Loads the active contracts only when there is a connection and the stored "error" flag is
     * not 1; otherwise it returns before any dialog or request.
     */
    private void carregaContratosWS() {
        final SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        boolean temConexao = new ConnectionDetector(this).isConnectingToInternet(); //verifica conexão

        if (!temConexao) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        } else {
            //verificação de login
            if (preferences.getInt("error", 0) == 1) {
                return;
            }
        }

        // The dialog cannot be cancelled by the user, so it stays up until the worker's finally
        // block dismisses it.
        dialogContrato = ProgressDialog.show(this, getString(R.string.aguarde),
                getString(R.string.carregando_contratos_ativos), false, true);
        dialogContrato.setCanceledOnTouchOutside(false);
        dialogContrato.setCancelable(false);

        // The worker only builds the integration key and queues the Retrofit call; because enqueue
        // returns at once, the finally block closes the dialog when the request is queued, not
        // when the contracts arrive.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

                String cnpj = preferences.getString("cnpj", null);
                // The integration key is derived from the stored CNPJ by ChaveIntegracao;
                // codigoCliente falls back to 0 when no client code is stored.
                String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(cnpj);
                int codigoCliente = preferences.getInt("codigo_cliente", 0);

                try {
                    /*
                     *   wsListarContratosAtivos
                     *   lista Contratos em grafico de uso
                     */
                    listarContratosAtivosWS(chaveIntegracao, codigoCliente);
                } catch (Exception e) {
                    Log.d("graficos", "Deu ruim: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    dialogContrato.dismiss();
                }
            }
        }).start();
    }

    /**
     *   wsListarContratosAtivos
     *   lista Contratos em grafico de uso
     */
    private void listarContratosAtivosWS(String chaveIntegracao, int codigoCliente) {
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, preferences.getString("usuario", null));
        DadosContratosAtivos dadosContratosAtivos = new DadosContratosAtivos(codigoCliente);
        ContratosAtivosElementoJson elementoJson = new ContratosAtivosElementoJson(autenticacao, dadosContratosAtivos);

        enviarContratosAtivos(new EnvelopeContratosAtivos(elementoJson));
    }

    private void enviarContratosAtivos(EnvelopeContratosAtivos dados) {
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String hostBase = preferences.getString("host_base", null);

        // Retrofit service built against the stored "host_base" URL; the call is queued and its
        // result is handled in the callback below.
        ContratosAtivosService service = ModuloRetrofit.getService(ContratosAtivosService.class, hostBase);
        Call<JsonObject> call = service.enviarContratosAtivos(dados);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // On Android, Retrofit delivers this callback on the main thread, which is why the
                // views below can be changed directly.
                JsonObject result = response.body();
                Log.d("json: ", String.valueOf(result));

                // Only a body whose "status" is the string "1" counts as success: its "result"
                // array becomes the contract list and the method returns early. Any other body,
                // including the null body of an error response, falls through to show the
                // not-found text and image and hide lnlGraficos.
                if (result != null && result.get("status").getAsString().equals("1")) {
                    JsonArray listaJson = result.get("result").getAsJsonArray();

                    // The TypeToken keeps the generic type List<PostContratosAtivos> at runtime,
                    // so Gson builds typed elements rather than maps.
                    Type listType = new TypeToken<List<PostContratosAtivos>>() {
                    }.getType();
                    contratos = new Gson().fromJson(listaJson, listType);

                    salvarContratosAtivos();
                    return;
                }

                // Caso não ache contratos
                // esconde a tela de graficos e exibe uma telinha padrão
                findViewById(R.id.tvContratosNaoEncontrados).setVisibility(View.VISIBLE);
                findViewById(R.id.ivContratosNaoEncontrados).setVisibility(View.VISIBLE);
                findViewById(R.id.lnlGraficos).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure only shows the error message; the charts stay
                // visible and the contract spinner stays empty.
                Toast.makeText(GraficosUsoActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("Erro", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Inserts each contract's number and description into SQLite, closes the helper, then rebuilds
     * the spinner from the table, so the spinner order is the table's read order.
     */
    private void salvarContratosAtivos() {
        db = new SQLiteHelper(getBaseContext());
        for (PostContratosAtivos contrato : contratos) {
            db.salvar_contratos_ativos(contrato.getNumero(), contrato.getDescricao());
        }
        db.close();

        carregaContratos();
    }

    private void carregaContratos() {
        SQLiteHelper dbHelper = new SQLiteHelper(this);
        // carregaGraficoGeral reads this same list again and indexes it by spinner position, so
        // the spinner entries must be built from it in this exact order.
        List<ContratoAtivo> contratos = dbHelper.getListaContratosAtivos();
        dbHelper.close();

        String[] franquia = new String[]{};
        List<String> listaContratos = new ArrayList<>(Arrays.asList(franquia));

        // Each entry reads "number - description"; for example number "123" with description
        // "Fibra" gives "123 - Fibra".
        for (int i = 0; i < contratos.size(); i++) {
            listaContratos.add(
                    contratos.get(i).getNumero() + " - " + contratos.get(i).getDescricao()
            );
        }

        // Once the adapter is set the spinner selects its first entry, which the contract listener
        // from onCreate turns into a chart load for the current period.
        ArrayAdapter<String> spnTempoAdapterFranquia = new ArrayAdapter<>(this, R.layout.item_contrato_spinner, listaContratos);
        spnTempoAdapterFranquia.setDropDownViewResource(R.layout.item_contrato_spinner);
        spnEscolheFranquia.setAdapter(spnTempoAdapterFranquia);
    }

    /**
     * Attaches the period spinner listener; each selected position goes straight to
     * carregaGraficoGeral.
     */
    private void carregaGrafico() {
        //spinner com periodos
        spnTempoGrafico.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
                new ConnectionDetector(getBaseContext());

                carregaGraficoGeral(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Positions 0 to 4 set tempo to "2h", "24h", "7d", "1m" or "1y", make the matching chart the
     * target and hide the other four; any other position leaves tempo and mGraphMpAndroid as they
     * were. For example position 2 sets tempo to "7d" and makes graphMpAndroid7d receive the next
     * reply.
     */
    private void carregaGraficoGeral(int spinnerPosition) {
        switch (spinnerPosition) {
            case 0:
                tempo = "2h";
                mGraphMpAndroid = graphMpAndroid2h;
                graphMpAndroid2h.setVisibility(View.VISIBLE);
                graphMpAndroid24h.setVisibility(View.INVISIBLE);
                graphMpAndroid7d.setVisibility(View.INVISIBLE);
                graphMpAndroid1m.setVisibility(View.INVISIBLE);
                graphMpAndroid1y.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tempo = "24h";
                mGraphMpAndroid = graphMpAndroid24h;
                graphMpAndroid2h.setVisibility(View.INVISIBLE);
                graphMpAndroid24h.setVisibility(View.VISIBLE);
                graphMpAndroid7d.setVisibility(View.INVISIBLE);
                graphMpAndroid1m.setVisibility(View.INVISIBLE);
                graphMpAndroid1y.setVisibility(View.INVISIBLE);
                break;
            case 2:
                tempo = "7d";
                mGraphMpAndroid = graphMpAndroid7d;
                graphMpAndroid2h.setVisibility(View.INVISIBLE);
                graphMpAndroid24h.setVisibility(View.INVISIBLE);
                graphMpAndroid7d.setVisibility(View.VISIBLE);
                graphMpAndroid1m.setVisibility(View.INVISIBLE);
                graphMpAndroid1y.setVisibility(View.INVISIBLE);
                break;
            case 3:
                tempo = "1m";
                mGraphMpAndroid = graphMpAndroid1m;
                graphMpAndroid2h.setVisibility(View.INVISIBLE);
                graphMpAndroid24h.setVisibility(View.INVISIBLE);
                graphMpAndroid7d.setVisibility(View.INVISIBLE);
                graphMpAndroid1m.setVisibility(View.VISIBLE);
                graphMpAndroid1y.setVisibility(View.INVISIBLE);
                break;
            case 4:
                tempo = "1y";
                mGraphMpAndroid = graphMpAndroid1y;
                graphMpAndroid2h.setVisibility(View.INVISIBLE);
                graphMpAndroid24h.setVisibility(View.INVISIBLE);
                graphMpAndroid7d.setVisibility(View.INVISIBLE);
                graphMpAndroid1m.setVisibility(View.INVISIBLE);
                graphMpAndroid1y.setVisibility(View.VISIBLE);
                break;
        }

        // Same guards as carregaContratosWS: no connection shows a toast and returns, a stored
        // "error" flag of 1 returns silently; neither path shows the dialog.
        final SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        boolean temConexao = new ConnectionDetector(getBaseContext()).isConnectingToInternet(); //verifica conexão

        if (!temConexao) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        } else {
            //verificação de login
            if (preferences.getInt("error", 0) == 1) {
                return;
            }
        }

        final ProgressDialog dialog = ProgressDialog.show(this, getString(R.string.aguarde),
                getString(R.string.carregando_campos), false, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The worker writes servidor, fonte, fonteKey and fonteKey2 and reads tempo, which the
        // switch above set on the main thread before this thread started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

                String cnpj = preferences.getString("cnpj", null);
                String chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(cnpj);
                int codigoCliente = preferences.getInt("codigo_cliente", 0);
                String servidorCliente = preferences.getString("servidor_cliente", null);
                servidor = servidorCliente;

                fonte = "C";
                fonteKey = String.valueOf(codigoCliente);

                // codigo do contrato selecionado no spinner de franquias
                SQLiteHelper databaseHelper = new SQLiteHelper(getBaseContext());
                // Rows are reread from SQLite and indexed by the contract spinner's position,
                // which lines up because carregaContratos built the spinner entries from the same
                // list in the same order.
                final List<ContratoAtivo> listaContratoAtivos = databaseHelper.getListaContratosAtivos();
                databaseHelper.close();

                // With no stored contracts no request is sent and the dialog is closed directly.
                if (listaContratoAtivos.size() > 0) {
                    fonteKey2 = listaContratoAtivos.get(spnEscolheFranquia.getSelectedItemPosition()).getNumero();

                    // The finally block closes the dialog once graficoUso returns or throws,
                    // whatever happens to the reply afterwards.
                    try {
                        /*
                         *   wsGraficoUso
                         *   lista Grafico -> Uso
                         */
                        graficoUso(chaveIntegracao, servidor, fonte, fonteKey, fonteKey2, tempo);
                    } catch (Exception e) {
                        Log.d("graficos", "Erro: " + e.getMessage());
                        e.printStackTrace();
                    } finally {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * Uses the shared db field and closes the helper right after deleting, so no connection stays
     * open.
     */
    private void deletaContratoAtivos() {
        db = new SQLiteHelper(getBaseContext());
        db.deletar_registros_contratos_ativos();
        db.close();
    }

    /**
     * Set up the action bar, if available.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Packs the authentication block and the chart parameters (server, source "C", client code,
     * contract number, period) into the usage-chart envelope and sends it through
     * EnviarGraficosUso, which receives this activity as its JsonResponseInterface, so the reply
     * comes back in onReturnFromPost.
     */
    private void graficoUso(String chaveIntegracao, String servidor, String fonte, String fonteKey, String fonteKey2, String tempo) {
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao,
                preferences.getString("usuario", null));
        DadosGraficosUso dados = new DadosGraficosUso(servidor, fonte, fonteKey, fonteKey2, tempo);

        GraficosUsoElementoJson elementoJson = new GraficosUsoElementoJson(autenticacao, dados);

        EnvelopeGraficosUso envelopeGraficosUso = new EnvelopeGraficosUso(elementoJson);

        EnviarGraficosUso enviarGraficosUso = new EnviarGraficosUso(preferences.getString("host_base", null),
                this);
        enviarGraficosUso.enviarGraficosUso(envelopeGraficosUso);
    }

    /**
     * Plots a chart reply on mGraphMpAndroid. A successful reply has status "1" and a "result"
     * array whose first element holds ItensAdicionais; its first item gives the unit label and the
     * two legend texts, and every later element is one data row. Any other reply gives the chart
     * empty data and shows a toast.
     */
    @Override
    public void onReturnFromPost(JsonObject result, boolean sucess) {
        String label, media1, media2;

        if (sucess && result != null && result.get("status").getAsString().equals("1")) {
            JsonArray jArray = result.get("result").getAsJsonArray();

            JsonObject jObj = jArray.get(0).getAsJsonObject();
            JsonArray jArrItensAdicionais = jObj.get("ItensAdicionais").getAsJsonArray();
            // Only the first additional item is read: Label drives the scaling and axis suffix
            // below, Media1 names the upload line and Media2 the download line.
            JsonObject itemAdicional = jArrItensAdicionais.get(0).getAsJsonObject();

            Type listType = new TypeToken<PostItemAdicional>() {
            }.getType();
            PostItemAdicional post = new Gson().fromJson(itemAdicional, listType);
            label = post.getLabel();
            media1 = post.getMedia1();
            media2 = post.getMedia2();

            Log.d("descricao", "Label: " + label);
            Log.d("descricao", "Media Download: " + media2);
            Log.d("descricao", "Media Upload: " + media1);

            // The header element is removed so Gson can parse the rest of the array as
            // PostGraficos rows.
            jArray.remove(0);

            listType = new TypeToken<List<PostGraficos>>() {
            }.getType();

            List<PostGraficos> lista = new Gson().fromJson(jArray, listType);

            mGraphMpAndroid.setDrawGridBackground(true);

            int indice = -1;

            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Entry> entrySetDownload = new ArrayList<>();
            ArrayList<Entry> entrySetUpload = new ArrayList<>();

            // indice counts only the rows that are kept, so a row's x index and its x-axis label
            // position stay equal even when a row without values is skipped.
            for (PostGraficos postGraficos : lista) {
                String data = postGraficos.getData();
                String valor1 = postGraficos.getValor1();
                String valor2 = postGraficos.getValor2();

                mGraphMpAndroid.setDescription(label);

                // A row missing Data, Valor1 or Valor2 adds no entry.
                if (data != null) {
                    if (valor1 != null) {
                        if (valor2 != null) {
                            indice++;
                            // Valor1 goes into val2 and feeds the upload set; Valor2 goes into
                            // val1 and feeds the download set, matching Media1 and Media2 as
                            // legend texts.
                            Double val2 = Double.parseDouble(valor1), val1 = Double.parseDouble(valor2);

                            // Each value is multiplied by 300, divided by 8 and 4.5, and divided
                            // by 1024 once, twice or three times for Kilobits/s, Megabits/s or
                            // Gigabits/s; any other label leaves values unscaled. For example
                            // 1048576 under Megabits/s becomes 1048576 × 300 / 8 / 1048576 / 4.5 ≈
                            // 8.33.
                            if (label.equals("Megabits/s")) {
                                val1 = val1 * 300 / 8 / 1024 / 1024 / 4.5;
                                val2 = val2 * 300 / 8 / 1024 / 1024 / 4.5;
                            } else if (label.equals("Kilobits/s")) {
                                val1 = val1 * 300 / 8 / 1024 / 4.5;
                                val2 = val2 * 300 / 8 / 1024 / 4.5;
                            } else if (label.equals("Gigabits/s")) {
                                val1 = val1 * 300 / 8 / 1024 / 1024 / 1024 / 4.5;
                                val2 = val2 * 300 / 8 / 1024 / 1024 / 1024 / 4.5;
                            }

                            // The left-axis formatter gets a suffix matching the label, or null
                            // for other labels; it is set again after the loop, so the final axis
                            // does not depend on how many rows were kept.
                            if (label.equals("Megabits/s")) {
                                mGraphMpAndroid.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter("M"));
                            } else if (label.equals("Kilobits/s")) {
                                mGraphMpAndroid.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter("K"));
                            } else if (label.equals("Gigabits/s")) {
                                mGraphMpAndroid.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter("G"));
                            } else {
                                mGraphMpAndroid.getAxisLeft().setValueFormatter(null);
                            }

                            // In this MPAndroidChart API an Entry takes the value first and the x
                            // index second; the double becomes a float through its string form.
                            entrySetDownload.add(new Entry(Float.parseFloat(String.valueOf(val1)), indice));
                            entrySetUpload.add(new Entry(Float.parseFloat(String.valueOf(val2)), indice));
                            xVals.add(indice, String.valueOf(data));
                        } //Valor2
                    } //Valor1
                } //Data
            }

            // LineData takes the x labels as a String array, so the list is copied into one of the
            // same size.
            String[] xAxis = new String[xVals.size()];

            for (int i = 0; i < xVals.size(); i++) {
                xAxis[i] = xVals.get(i);
            }

            ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();

            // Download line: filled with the background_graph drawable, no point circles, labelled
            // with Media2.
            LineDataSet lineDataSetDownload = new LineDataSet(entrySetDownload, media2);
            lineDataSetDownload.setDrawCircles(false);
            lineDataSetDownload.setDrawFilled(true);
            lineDataSetDownload.setFillDrawable(
                    ContextCompat.getDrawable(this, R.drawable.background_graph)
            );
            lineDataSetDownload.setColor(ContextCompat.getColor(this, R.color.colorDownload));
            lineDataSetDownload.setDrawValues(!lineDataSetDownload.isDrawValuesEnabled());

            // Upload line: 2.5 wide, cubic, no point circles, plotted against the left axis and
            // labelled with Media1.
            LineDataSet lineDataSetUpload = new LineDataSet(entrySetUpload, media1);
            lineDataSetUpload.setDrawCircles(false);
            lineDataSetUpload.setColor(getResources().getColor(R.color.colorUpload));
            lineDataSetUpload.setLineWidth(2.5f);
            lineDataSetUpload.setCircleColor(Color.rgb(240, 238, 70));
            lineDataSetUpload.setCircleRadius(5f);
            lineDataSetUpload.setFillColor(Color.rgb(240, 238, 70));
            lineDataSetUpload.setDrawCubic(true);
            lineDataSetUpload.setDrawValues(true);
            lineDataSetUpload.setValueTextSize(10f);
            lineDataSetUpload.setValueTextColor(Color.rgb(240, 238, 70));
            lineDataSetUpload.setAxisDependency(YAxis.AxisDependency.LEFT);
            // setDrawValues flips the flag set to true just above, so upload point values end up
            // hidden.
            lineDataSetUpload.setDrawValues(!lineDataSetUpload.isDrawValuesEnabled());

            // Upload is added before download; this order sets the legend order and which line is
            // drawn over the other.
            lineDataSets.add(lineDataSetUpload);
            lineDataSets.add(lineDataSetDownload);

            mGraphMpAndroid.setData(new LineData(xAxis, lineDataSets));

            // At most 100 x values are visible at once, so longer series scroll; the right axis is
            // off so only the left axis with its unit formatter shows.
            mGraphMpAndroid.setVisibleXRangeMaximum(100);
            mGraphMpAndroid.getAxisRight().setEnabled(false);
            mGraphMpAndroid.animateX(1000);

            mGraphMpAndroid.setDescription(label);
            mGraphMpAndroid.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);

            if (label.equals("Megabits/s")) {
                mGraphMpAndroid.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter("M"));
            } else if (label.equals("Kilobits/s")) {
                mGraphMpAndroid.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter("K"));
            } else if (label.equals("Gigabits/s")) {
                mGraphMpAndroid.getAxisLeft().setValueFormatter(new MyYAxisValueFormatter("G"));
            } else {
                mGraphMpAndroid.getAxisLeft().setValueFormatter(null);
            }

            // Redraws the chart and lets it recompute its state from the new data set.
            mGraphMpAndroid.invalidate();
            mGraphMpAndroid.notifyDataSetChanged();
        } else {
            // Failure or non-"1" status: xVals is empty, so xAxis is a zero-length array and the
            // copy loop runs no times, and the chart gets data with no data sets before the "could
            // not load" toast.
            ArrayList<String> xVals = new ArrayList<>();
            ArrayList<Entry> entrySetDownload = new ArrayList<>();
            ArrayList<Entry> entrySetUpload = new ArrayList<>();

            String[] xAxis = new String[xVals.size()];

            for (int i = 0; i < xVals.size(); i++) {
                xAxis[i] = xVals.get(i);
            }

            ArrayList<ILineDataSet> lineDataSets = new ArrayList<ILineDataSet>();

            // grafico vazio
            mGraphMpAndroid.setData(new LineData(xAxis, lineDataSets));

            mGraphMpAndroid.getLegend().setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);

            mGraphMpAndroid.invalidate();
            mGraphMpAndroid.notifyDataSetChanged();


            Toast.makeText(this, R.string.naoCarregouCampos, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gson target for one chart row; keys Data, IntDataHora and Valor1 to Valor4 are all strings,
     * and onReturnFromPost reads only Data, Valor1 and Valor2, parsing the two values as doubles.
     */
    private class PostGraficos {
        @SerializedName("Data")
        private String data;

        @SerializedName("IntDataHora")
        private String intDataHora;

        @SerializedName("Valor1")
        private String valor1;

        @SerializedName("Valor2")
        private String valor2;

        @SerializedName("Valor3")
        private String valor3;

        @SerializedName("Valor4")
        private String valor4;

        public PostGraficos(String data, String intDataHora, String valor1, String valor2, String valor3, String valor4) {
            this.data = data;
            this.intDataHora = intDataHora;
            this.valor1 = valor1;
            this.valor2 = valor2;
            this.valor3 = valor3;
            this.valor4 = valor4;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getIntDataHora() {
            return intDataHora;
        }

        public void setIntDataHora(String intDataHora) {
            this.intDataHora = intDataHora;
        }

        public String getValor1() {
            return valor1;
        }

        public void setValor1(String valor1) {
            this.valor1 = valor1;
        }

        public String getValor2() {
            return valor2;
        }

        public void setValor2(String valor2) {
            this.valor2 = valor2;
        }

        public String getValor3() {
            return valor3;
        }

        public void setValor3(String valor3) {
            this.valor3 = valor3;
        }

        public String getValor4() {
            return valor4;
        }

        public void setValor4(String valor4) {
            this.valor4 = valor4;
        }
    }

    /**
     * Gson target for the header item in ItensAdicionais: Label is the unit that picks scaling and
     * axis suffix, Media1 and Media2 are the legend texts for upload and download.
     */
    private class PostItemAdicional {
        @SerializedName("Media1")
        private String media1;

        @SerializedName("Label")
        private String label;

        @SerializedName("Media2")
        private String media2;

        public PostItemAdicional(String media1, String label, String media2) {
            this.media1 = media1;
            this.label = label;
            this.media2 = media2;
        }

        public String getMedia1() {
            return media1;
        }

        public void setMedia1(String media1) {
            this.media1 = media1;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getMedia2() {
            return media2;
        }

        public void setMedia2(String media2) {
            this.media2 = media2;
        }
    }

    /**
     * Gson target for one active contract; Numero is saved to SQLite and read back from there as
     * the fonteKey2 sent in chart requests, Descricao only appears in the spinner text.
     */
    private class PostContratosAtivos {
        @SerializedName("Numero")
        private String numero;

        @SerializedName("Descricao")
        private String descricao;

        public PostContratosAtivos(String numero, String descricao) {
            this.numero = numero;
            this.descricao = descricao;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }
    }
}
