/*
 * Lets the user edit the attendance filter and hands the result back to the calling screen. The
 * filter covers attendance type, topic, opening date with an equal/before/after qualifier, and
 * status. init fills the widgets from the incoming Filtro* extras, and onStart then attaches the
 * spinner listeners. Picking a type starts a background request whose reply reaches
 * onReturnFromPost, which refills the topic spinner and restores the topic chosen before.
 * pesquisar turns the widget state back into the same Filtro* extras, with the date as yyyy-MM-dd,
 * and closes with result code 1. While the screen is open the type is held as a one-letter code,
 * and it becomes a display string again only when the result is built.
 */
package com.qualato.central;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.carregarcamposatendimento.CamposAtendimentoElementoJson;
import com.qualato.central.Model.carregarcamposatendimento.DadosAtendimento;
import com.qualato.central.Model.carregarcamposatendimento.EnvelopeCamposAtendimento;
import com.qualato.central.Model.post.CamposAtendimento;
import com.qualato.central.Model.post.Topico;
import com.qualato.central.Retrofit.EnviarCarregamentoCamposAtendimento;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Both callbacks are implemented here because this activity passes itself as the listener: the
 * date picker reports to onDateSet, and the field-loading request reports to onReturnFromPost.
 */
public class FiltrarActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, JsonResponseInterface {

    /**
     * One-letter codes sent to the server as the attendance type. pesquisar maps them to display
     * strings before returning, and init maps those strings back to spinner positions.
     */
    public static final String COMERCIAL = "C";
    public static final String TECNICO = "T";
    public static final String ADMINISTRATIVO_FINANCEIRO = "A";
    private static final String CATEGORIA_FILTRAR = "filtrar";

    private Handler handler = new Handler();
    private ProgressDialog dialog;
    /**
     * Today's date, captured only so the picker opens on it.
     */
    private int ano, mes, dia;
    /**
     * Zero-padded date pieces built by appending in onDateSet, which is why initData must clear
     * them before every pick.
     */
    private String anoFinal, mesFinal, diaFinal;

    private EditText edtDataAberturaAtendimentoFiltrar;
    private Button btnPesquisarFiltrar, btnLimparDataAbertura;

    private Spinner spnDataPeriodoAberturaAtendimentoFiltrar;
    private Spinner spnTopicoAtendimentoFiltrar;
    private Spinner spnTipoAtendimentoFiltrar;
    private Spinner spnSituacaoAtendimentoFiltrar;

    /**
     * Holds "" or one of the codes above while the screen is open; pesquisar overwrites it with
     * the matching display string.
     */
    private String mTipoAtend;
    private String mPeriodoAbertura;
    private String mSituacao;
    /**
     * Seeded from the FiltroTopico extra, replaced by the topic spinner listener, and cleared by
     * onReturnFromPost when no loaded topic equals it.
     */
    private Topico mTopicoSelecionado;
    /**
     * Backing list of the topic spinner's adapter, so edits to it appear only after
     * notifyDataSetChanged.
     */
    private List<Topico> mTopicos;
    private List<CamposAtendimento> mCamposCarregados;

    private String tema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated views pick it up.
        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this, tema);

        setContentView(R.layout.activity_filtrar);

        setupActionBar();
        // init must run before onStart, because the listeners attached there use the spinners that
        // init looks up.
        init();
        btnPesquisarFiltrar.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_buttom_cornerless));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            // The up arrow closes without calling setResult, so the caller gets the default
            // cancelled result and no filter extras.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        spnTipoAtendimentoFiltrar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//SPINNER SELECTED LISTENER
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int mTipoAtendId, long id) {
                final SharedPreferences pref = getSharedPreferences("USER_INFORMATION", 0);

                Log.i("pref", "pref: "+pref.getInt("error", 0));

                ConnectionDetector cd = new ConnectionDetector(getBaseContext());

                // Position 0 (no type) clears the code and leaves the topic spinner's enabled
                // state unchanged. Positions 1 to 3 map to A, T and C and enable the topic
                // spinner.
                if (mTipoAtendId == 0) {
                    mTipoAtend = "";
                } else if (mTipoAtendId == 1) {
                    mTipoAtend = ADMINISTRATIVO_FINANCEIRO;
                    spnTopicoAtendimentoFiltrar.setEnabled(true);
                } else if (mTipoAtendId == 2) {
                    mTipoAtend = TECNICO;
                    spnTopicoAtendimentoFiltrar.setEnabled(true);
                } else if (mTipoAtendId == 3) {
                    mTipoAtend = COMERCIAL;
                    spnTopicoAtendimentoFiltrar.setEnabled(true);
                }

                // Loading runs only when the device is online and the stored error flag is not 1.
                // When the flag is 1 it returns silently and keeps whatever topics are already
                // listed.
                if (!cd.isConnectingToInternet()) { //CONEXÃO COM A INTERNET É NECESSÁRIA!!

                    Toast.makeText(FiltrarActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                } else if (pref.getInt("error", 0) == 1) {

                    return;
                } else {
                    // The dialog cannot be cancelled, so the screen stays blocked until the worker
                    // thread's finally block dismisses it.
                    dialog = ProgressDialog.show(view.getContext(), getString(R.string.aguarde),
                            getString(R.string.carregando_campos), false, true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences pref = getSharedPreferences("USER_INFORMATION", 0);

                            ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
                            // The integration key is derived from the stored cnpj, and the client
                            // code falls back to 0 when it is absent.
                            String chave = chaveIntegracao.criarChaveIntegracao(pref.getString("cnpj", null));

                            int codigoCliente = pref.getInt("codigo_cliente", 0);

                            try {
                                // mTipoAtend is read here on the worker thread, after the branch
                                // above has set it.
                                carregarCamposAtendimento(chave, codigoCliente, mTipoAtend);
                            } catch (Exception ex) {
                                // Any failure while building or sending the request is only
                                // logged, and the dialog still closes.
                                Log.d(CATEGORIA_FILTRAR, "Deu ruim: " + ex.getMessage());
                                ex.printStackTrace();
                            } finally {
                                dialog.dismiss();
                            }

                        }
                    }).start();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(FiltrarActivity.this, "Teste", Toast.LENGTH_SHORT).show();
            }
        });

        spnDataPeriodoAberturaAtendimentoFiltrar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//SPINNER PERIODO ABERTURA LISTENER
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int periodoDataId, long id) {

                // Stores the localized qualifier text itself; init compares the incoming extra
                // against the same strings to restore the position.
                if (periodoDataId == 0) {
                    mPeriodoAbertura = getString(R.string.igual_a);

                } else if (periodoDataId == 1) {
                    mPeriodoAbertura = getString(R.string.antes_de);

                } else if (periodoDataId == 2) {
                    mPeriodoAbertura = getString(R.string.apos);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnSituacaoAtendimentoFiltrar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//SPINNER SITUAÇÃO LISTENER
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int mSituacaoId, long id) {

                // Position 0 means any status and is returned as an empty string.
                if (mSituacaoId == 0) {

                    mSituacao = "";

                } else if (mSituacaoId == 1) {
                    mSituacao = getString(R.string.em_andamento);
                } else if (mSituacaoId == 2) {
                    mSituacao = getString(R.string.em_espera);
                } else if (mSituacaoId == 3) {
                    mSituacao = getString(R.string.encerrado);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Looks up the widgets and restores the previous filter from the Filtro* extras. For type and
     * period it only moves spinner positions, and the matching fields are set when the listeners
     * attached in onStart fire.
     */
    private void init() {
        Intent it = getIntent();

        mTopicos = new ArrayList<>();

        spnTipoAtendimentoFiltrar = (Spinner) findViewById(R.id.spnTipoAtendimentoFiltrar);
        spnTopicoAtendimentoFiltrar = (Spinner) findViewById(R.id.spnTopicoAtendimentoFiltrar);
        btnLimparDataAbertura = (Button) findViewById(R.id.btnLimparDataAbertura);
        spnSituacaoAtendimentoFiltrar = (Spinner) findViewById(R.id.spnSituacaoAtendimentoFiltrar);
        edtDataAberturaAtendimentoFiltrar = (EditText) findViewById(R.id.edtDataAberturaAtendimentoFiltrar);
        // Not focusable, so the keyboard cannot edit the date. The text changes only through code
        // such as onDateSet and the clear button.
        edtDataAberturaAtendimentoFiltrar.setFocusable(false);
        spnDataPeriodoAberturaAtendimentoFiltrar = (Spinner) findViewById(R.id.spnDataPeriodoAberturaAtendimentoFiltrar);
        btnPesquisarFiltrar = (Button) findViewById(R.id.btnPesquisarFiltrar);

        btnLimparDataAbertura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtDataAberturaAtendimentoFiltrar.setText("");
            }
        });

        String data = it.getStringExtra("FiltroDataAbertura"); //PEGO A DATA, CONVERTO E DEPOIS JOGO NA EDIT TEXT
        // The incoming date is yyyy-MM-dd and is shown as dd/MM/yyyy, the reverse of the
        // conversion in pesquisar. A null or empty extra leaves the field blank.
        SimpleDateFormat dfOld = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date dataFormatCerto = null;
        SimpleDateFormat dfNew = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String dataTratada = "";

        if (data != null && !data.isEmpty()) {
            try {
                dataFormatCerto = dfOld.parse(data);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            dataTratada = dfNew.format(dataFormatCerto);
        }

        edtDataAberturaAtendimentoFiltrar.setText(dataTratada);

        // This local shadows the field, so the field is filled only by the type listener. For
        // example, the comercial string selects position 3, whose listener sets the field to C.
        // Both tecnico_generico and tecnico land on position 2.
        String mTipoAtend = it.getStringExtra("FiltroTipoAtendimento"); //PEGO O TIPO DE ATENDIMENTO E SETO NO SPNR

        if (mTipoAtend != null) {
            if (mTipoAtend.equals("")) {
                spnTipoAtendimentoFiltrar.setSelection(0);
            } else if (mTipoAtend.equals(getString(R.string.administrativo_financeiro))) {
                spnTipoAtendimentoFiltrar.setSelection(1);
            } else if (mTipoAtend.equals(getString(R.string.tecnico_generico)) || mTipoAtend.equals(getString(R.string.tecnico))) {
                spnTipoAtendimentoFiltrar.setSelection(2);
            } else if (mTipoAtend.equals(getString(R.string.comercial))) {
                spnTipoAtendimentoFiltrar.setSelection(3);
            }
        }

        String data2 = it.getStringExtra("FiltroPeriodoAbertura"); //PEGO O PERIODO ABERTURA E SETO NO SPNR

        if (data2 != null){
            if (data2.equals(getString(R.string.igual_a))) {
                spnDataPeriodoAberturaAtendimentoFiltrar.setSelection(0);
            } else if (data2.equals(getString(R.string.antes_de))) {
                spnDataPeriodoAberturaAtendimentoFiltrar.setSelection(1);
            } else if (data2.equals(getString(R.string.apos))) {
                spnDataPeriodoAberturaAtendimentoFiltrar.setSelection(2);
            }
        }



        // The adapter wraps mTopicos directly and starts empty until onReturnFromPost fills the
        // list.
        ArrayAdapter<Topico> adapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, mTopicos);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTopicoAtendimentoFiltrar.setAdapter(adapter);

        spnTopicoAtendimentoFiltrar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Método chamado quando uma opção é escolhida
                //Retornando a descrição da opção escolhida
                String descricao = spnTopicoAtendimentoFiltrar.getSelectedItem().toString();

                // Matches topics by description and keeps the last equal one, because the loop
                // does not stop on a hit.
                if (descricao != null) {
                    for (Topico topico : mTopicos) {
                        if (topico.getDescricaoTopico().equals(descricao)) {
                            mTopicoSelecionado = topico;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Método chamado quando nenhuma opção é escolhida
            }
        });

        // Read after the listener is attached; onReturnFromPost later looks this topic up by
        // equality to select its row.
        mTopicoSelecionado = (Topico) it.getSerializableExtra("FiltroTopico");

        // Unlike the type, the status field is assigned directly here as well as by the status
        // listener.
        mSituacao = it.getStringExtra("FiltroSituacao");

        if (mSituacao != null) {
            if (mSituacao.equals("")) {
                spnSituacaoAtendimentoFiltrar.setSelection(0);
            } else if (mSituacao.equals(getString(R.string.em_andamento))) {
                spnSituacaoAtendimentoFiltrar.setSelection(1);
            } else if (mSituacao.equals(getString(R.string.em_espera))) {
                spnSituacaoAtendimentoFiltrar.setSelection(2);
            } else if (mSituacao.equals(getString(R.string.encerrado))) {
                spnSituacaoAtendimentoFiltrar.setSelection(3);
            }
        }

    }


    /**
     * Opens a non-cancellable picker on today's date. The chosen date arrives in onDateSet because
     * this activity is the listener.
     */
    public void mostrarCalendario(View v) {
        final Calendar calendario = Calendar.getInstance();
        ano = calendario.get(Calendar.YEAR);
        mes = calendario.get(Calendar.MONTH);
        dia = calendario.get(Calendar.DAY_OF_MONTH);


        final DatePickerDialog dpd = new DatePickerDialog(this, this, ano, mes, dia);

        dpd.setCanceledOnTouchOutside(false);
        dpd.setCancelable(false);

        dpd.show();
    }

    /**
     * Resets the pieces to empty strings so each pick starts fresh; without this a second pick
     * would append to the first.
     */
    private void initData() {
        anoFinal = "";
        mesFinal = "";
        diaFinal = "";
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        initData();

        anoFinal += year;

        // monthOfYear começa em 0
        if (monthOfYear + 1 < 10)
            mesFinal += "0";

        mesFinal += (monthOfYear + 1);

        if (dayOfMonth < 10)
            diaFinal += "0";

        diaFinal += dayOfMonth;

        // Produces dd/MM/yyyy, the pattern pesquisar parses. For example, month index 8 becomes
        // "09" and day 7 becomes "07", giving 07/09/ followed by the year.
        edtDataAberturaAtendimentoFiltrar.setText(diaFinal + "/" + mesFinal + "/" + anoFinal);
    }

    /**
     * Builds the result. A non-blank date is parsed from dd/MM/yyyy and reformatted as yyyy-MM-dd;
     * otherwise an empty string is sent.
     */
    public void pesquisar(View v) {

        String data = "";

        if (!edtDataAberturaAtendimentoFiltrar.getText().toString().trim().equals("")) {
            String dataTexto = edtDataAberturaAtendimentoFiltrar.getText().toString();
            SimpleDateFormat dfOld = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date dataFormatCerto = null;
            SimpleDateFormat dfNew = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


            try {
                dataFormatCerto = dfOld.parse(dataTexto);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            data = dfNew.format(dataFormatCerto);
        } else {
            data = "";
        }

        Intent it = new Intent();

        // Codes become the display strings that init matches on. With no type the topic is dropped
        // as well, since topics are loaded per type.
        if (mTipoAtend.equals(ADMINISTRATIVO_FINANCEIRO)) {
            mTipoAtend = getString(R.string.administrativo_financeiro);
        } else if (mTipoAtend.equals(TECNICO)) {
            mTipoAtend = getString(R.string.tecnico);
        } else if (mTipoAtend.equals(COMERCIAL)) {
            mTipoAtend = getString(R.string.comercial);
        } else if (mTipoAtend.equals("")) {
            mTipoAtend = "";
            mTopicoSelecionado = null;
        }

        it.putExtra("FiltroTipoAtendimento", mTipoAtend);
        it.putExtra("FiltroTopico", mTopicoSelecionado);
        it.putExtra("FiltroDataAbertura", data);
        it.putExtra("FiltroPeriodoAbertura", mPeriodoAbertura);
        it.putExtra("FiltroSituacao", mSituacao);
        // Returns result code 1 with the same five keys that init reads.
        setResult(1, it);
        finish();

    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * Combines the integration key and stored user name with the client code and type into the
     * request envelope, then sends it to the stored host_base. The reply comes back through
     * onReturnFromPost.
     */
    private void carregarCamposAtendimento(String chaveIntegracao, int codigoCliente, String tipoAtendimento){

        SharedPreferences pref = getSharedPreferences("USER_INFORMATION", 0); // 0 - for private mode

        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, pref.getString("usuario", null));

        DadosAtendimento dadosAtendimento = new DadosAtendimento(codigoCliente, tipoAtendimento);

        CamposAtendimentoElementoJson dados = new CamposAtendimentoElementoJson(autenticacao, dadosAtendimento); //AGORA EU TENHO UMA ÚNICA CLASSE COM TODAS AS INFORMAÇÕES - AGORA É SÓ ENVIÁ-LO

        EnvelopeCamposAtendimento envelopeCamposAtendimento = new EnvelopeCamposAtendimento(dados);

        new EnviarCarregamentoCamposAtendimento(pref.getString("host_base", null),this).enviarCarregamentoCamposAtendimento(envelopeCamposAtendimento);

    }

    @Override
    public void onReturnFromPost(JsonObject response, boolean deuCerto) {
        // A failure, a null body or a status other than "1" only shows a toast and leaves the
        // topic list unchanged.
        if (deuCerto && response != null) {

            String result = response.get("status").getAsString();

            if (result.equals("1")) {

                JsonArray camposJson= response.get("result").getAsJsonArray();

                Type listType = new TypeToken<List<CamposAtendimento>>() {}.getType();

                // Parses the result array into fields. Topics come only from the first element,
                // and an empty array leaves just the blank entry.
                mCamposCarregados = new Gson().fromJson(camposJson, listType);

                //SEPARANDO OS TOPICOS
                mTopicos.clear();
                // The blank topic at position 0 stands for "no topic" and is the fallback
                // selection.
                mTopicos.add(new Topico("0", "")); //ADICIONANDO UM VAZIO

                List<Topico> topicosCarregados = mCamposCarregados.isEmpty() ? new ArrayList<Topico>() : mCamposCarregados.get(0).getTopicos();

                mTopicos.addAll(topicosCarregados);

                ((ArrayAdapter<Topico>) spnTopicoAtendimentoFiltrar.getAdapter()).notifyDataSetChanged();

                // getPosition uses Topico equality; with no match the blank entry is chosen.
                int index = ((ArrayAdapter) spnTopicoAtendimentoFiltrar.getAdapter()).getPosition(mTopicoSelecionado);
                // When nothing matches, the stored topic is cleared, so a topic from a previous
                // type is not returned.
                if (index < 0) {
                    index = 0;
                    mTopicoSelecionado = null;
                }

                spnTopicoAtendimentoFiltrar.setSelection(index);

            } else {
                Toast.makeText(FiltrarActivity.this, R.string.naoCarregouCampos, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(FiltrarActivity.this, R.string.naoCarregouCampos, Toast.LENGTH_SHORT).show();
        }
    }
}
