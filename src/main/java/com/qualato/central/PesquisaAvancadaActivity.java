/*
 * Collects search filters (user, station, IP, and a start and an end date each paired with a
 * spinner condition of "", "-" or "+"), sends them to a remote service and, on a successful reply,
 * replaces the local table of records with the returned rows. It then hands the filters back to
 * the calling activity. The starting intent may carry the same extras this screen returns, so
 * initDados can restore a previous search. Dates are shown as dd/MM/yyyy, converted to yyyy-MM-dd
 * by updateFiltros before sending and converted back in onReturnFromPost. A worker thread started
 * by pesquisarExtrato sends the request, the reply arrives through onReturnFromPost, and the
 * filter fields and progress dialog are shared between those two steps.
 */
package com.qualato.central;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Fragment.EditTextTint;
import com.qualato.central.Model.Autenticacao;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own date-set listener for both date pickers and as the callback that
 * EnviarExtratoAutenticacao reports to once the request finishes.
 */
public class PesquisaAvancadaActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, JsonResponseInterface {

    private static final String CATEGORIA_PESQUISA = "pesquisa";
    private String tema;
    private Button btnPesquisarPesquisa, btnLimparDataInicio, btnLimparDataFim;
    private EditText edtUsuarioPesquisa, edtInicioPesquisa, edtFinalPesquisa, edtEstacaoPesquisa, edtIPPesquisa;
    private Spinner spnInicioPesquisa, spnFinalPesquisa;
    private SQLiteHelper db;
    private DatePickerDialog datePickerDialog, datePickerDialog2;
    /**
     * Today's date, captured each time a picker opens, used only as the picker's initial
     * selection.
     */
    private int anoInicio, mesInicio, diaInicio, anoFim, mesFim, diaFim;

    /**
     * Zero-padded pieces of the picked dates, rebuilt on every onDateSet call and joined into the
     * dd/MM/yyyy text of the date fields.
     */
    private String diaResultadoPrimeiraData, mesResultadoPrimeiraData, anoResultadoPrimeiraData, diaResultadoSegundaData, mesResultadoSegundaData, anoResultadoSegundaData;

    /**
     * Rows parsed from the last successful reply, kept so salvaExtratos can write them after
     * deletaPesquisa has emptied the table.
     */
    private List<Post> extratos;
    /**
     * Filter values captured by updateFiltros on the worker thread and read again in
     * onReturnFromPost to build the result intent; the two dates hold yyyy-MM-dd or "" when no
     * date was given.
     */
    private String chaveIntegracao, usuario, dataFormatadaInicio, dataFormatadaFim, estacao, ip;
    /**
     * Spinner conditions ("", "-" or "+"), set only by the item-selected listeners, so they stay
     * null until a listener has fired.
     */
    private String mCondicaoInicio, mCondicaoFim;
    /**
     * Maximum number of rows requested, sent to the service as the string "10".
     */
    private int limite = 10;

    /**
     * Created in pesquisarExtrato and dismissed either in onReturnFromPost or by the worker when
     * sending throws.
     */
    private android.app.ProgressDialog mDialog;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //RECEBE O TEMA SELECIONADO
        tema = getResources().getString(R.string.temaISuper);

        // Runs before setContentView because a theme applied to an activity only affects views
        // inflated after it is set.
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, tema);

        setContentView(R.layout.activity_pesquisa_avancada);
        setupActionBar();

        // Views must be bound by init before initDados fills them and before updateFiltros reads
        // them back into the filter fields.
        init();
        initDados();
        updateFiltros();

        Drawable img = ContextCompat.getDrawable(this, R.drawable.custom_buttom_cornerless);
        btnPesquisarPesquisa.setBackground(img);

    }

    /**
     * Binds the form views and wires the two clear buttons; clearing a date leaves "", which
     * updateFiltros treats as no date filter.
     */
    private void init() {
        edtUsuarioPesquisa = (EditText) findViewById(R.id.edtUsuarioPesquisa);
        edtInicioPesquisa = (EditText) findViewById(R.id.edtInicioPesquisa);
        // Date fields cannot take keyboard focus, so their text comes only from the intent extras
        // or from onDateSet.
        edtInicioPesquisa.setFocusable(false);
        edtFinalPesquisa = (EditText) findViewById(R.id.edtFinalPesquisa);
        edtFinalPesquisa.setFocusable(false);
        edtEstacaoPesquisa = (EditText) findViewById(R.id.edtEstacaoPesquisa);
        edtIPPesquisa = (EditText) findViewById(R.id.edtIPPesquisa);
        spnInicioPesquisa = (Spinner) findViewById(R.id.spnInicioPesquisa);
        spnFinalPesquisa = (Spinner) findViewById(R.id.spnFinalPesquisa);
        btnPesquisarPesquisa = (Button) findViewById(R.id.btnPesquisarPesquisa);

        btnLimparDataInicio = (Button) findViewById(R.id.btnLimparDataInicio);
        btnLimparDataFim = (Button) findViewById(R.id.btnLimparDataFim);

        btnLimparDataInicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtInicioPesquisa.setText("");
            }
        });

        btnLimparDataFim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtFinalPesquisa.setText("");
            }
        });
    }

    /**
     * Prefills the form from the extras that onReturnFromPost writes, so reopening the screen with
     * a previous result shows the same filters.
     */
    private void initDados(){
        Intent intent = getIntent();

        edtUsuarioPesquisa.setText(intent.getStringExtra("FiltroUsuario"));
        edtEstacaoPesquisa.setText(intent.getStringExtra("FiltroEstacao"));
        edtInicioPesquisa.setText(intent.getStringExtra("FiltroInicio"));
        edtFinalPesquisa.setText(intent.getStringExtra("FiltroFim"));
        edtIPPesquisa.setText(intent.getStringExtra("FiltroIp"));

        String condicaoInicio = intent.getStringExtra("FiltroCondicaoInicio");

        // Maps each condition string to the spinner position whose listener produces it again (""
        // to 0, "-" to 1, "+" to 2); a missing extra or any other value leaves the spinner at its
        // default position.
        if(condicaoInicio != null) {
            if (condicaoInicio.equals("")) {
                spnInicioPesquisa.setSelection(0);
            } else if (condicaoInicio.equals("-")) {
                spnInicioPesquisa.setSelection(1);
            } else if (condicaoInicio.equals("+")) {
                spnInicioPesquisa.setSelection(2);
            }
        }

        String condicaoFim = intent.getStringExtra("FiltroCondicaoFim");

        if(condicaoFim != null) {
            if (condicaoFim.equals("")) {
                spnFinalPesquisa.setSelection(0);
            } else if (condicaoFim.equals("-")) {
                spnFinalPesquisa.setSelection(1);
            } else if (condicaoFim.equals("+")) {
                spnFinalPesquisa.setSelection(2);
            }
        }
    }

    /**
     * Copies the form into the shared filter fields and registers the spinner listeners. It is
     * called once from onCreate and again on the worker thread just before each request, so the
     * request uses what is on screen at that moment.
     */
    private void updateFiltros(){
        usuario = edtUsuarioPesquisa.getText().toString().trim();
        estacao = edtEstacaoPesquisa.getText().toString().trim();
        ip = edtIPPesquisa.getText().toString().trim();

        // A blank field sends "" as the date; otherwise the dd/MM/yyyy text is re-read with the
        // yyyy-MM-dd pattern, so a field reading 07/03 plus a year becomes that year followed by
        // -03-07.
        if(!edtInicioPesquisa.getText().toString().trim().equals("")) {
            String dataAberturaAtualDepois;

            Log.i("dt", "Data Abertura antes: " + edtInicioPesquisa.getText().toString());

            String dateToFormat = edtInicioPesquisa.getText().toString();
            Date date = null;
            // If parsing throws, date stays null and the format call below then fails, so the text
            // must match dd/MM/yyyy exactly.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {
                date = sdf.parse(dateToFormat);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Reuses the same formatter by switching its pattern, whereas the end date below uses
            // a second formatter; both give the same yyyy-MM-dd output.
            sdf.applyPattern("yyyy-MM-dd");
            dataAberturaAtualDepois = sdf.format(date);
            dataFormatadaInicio = dataAberturaAtualDepois;

            Log.i("dt", "Data Abertura depois: " + dataAberturaAtualDepois);
        }else
            dataFormatadaInicio = "";

        if(!edtFinalPesquisa.getText().toString().trim().equals("")) {
            String dataAberturaAtualDepois;

            Log.i("dt", "Data Abertura antes: " + edtFinalPesquisa.getText().toString());

            String dateToFormat2 = edtFinalPesquisa.getText().toString();

            Date date2 = null;
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            try {
                date2 = sdf2.parse(dateToFormat2);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            SimpleDateFormat sdf2depois = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dataAberturaAtualDepois = sdf2depois.format(date2);
            dataFormatadaFim = dataAberturaAtualDepois;

            Log.i("dt", "Data Abertura depois: " + dataAberturaAtualDepois);
        }else
            dataFormatadaFim = "";

        // Position 0, 1 and 2 give "", "-" and "+", the inverse of the mapping in initDados; any
        // other position leaves the previous value unchanged.
        spnInicioPesquisa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    mCondicaoInicio = "";

                }else if(position == 1){
                    mCondicaoInicio = "-";

                }else if(position == 2){
                    mCondicaoInicio = "+";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Same position-to-condition mapping as the start spinner, feeding the end-date condition.
        spnFinalPesquisa.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    mCondicaoFim = "";

                }else if(position == 1){
                    mCondicaoFim = "-";

                }else if(position == 2){
                    mCondicaoFim = "+";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Starts a search: without a connection it only shows a toast, otherwise it blocks the screen
     * with a progress dialog and sends the request from a new thread.
     */
    public void pesquisarExtrato(View view) {
        ConnectionDetector conn = new ConnectionDetector(PesquisaAvancadaActivity.this);

        if (!conn.isConnectingToInternet()) {
            Toast.makeText(PesquisaAvancadaActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();
        } else {

            mDialog = ProgressDialog.show(PesquisaAvancadaActivity.this, getString(R.string.aguarde), getString(R.string.pesquisando_extratos), false, true);
            mDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled, so the screen stays blocked until onReturnFromPost,
            // or the worker when the request can't be sent, dismisses it.
            mDialog.setCancelable(false);
            // The request is built and sent off the main thread; the reply comes back through
            // onReturnFromPost.
            new Thread(new Runnable() {
                public void run() {
                    SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

                    // Refreshes the filters here so edits made after onCreate are included in the
                    // request.
                    PesquisaAvancadaActivity.this.updateFiltros();

                    ChaveIntegracao chaveIntegracaoClass = new ChaveIntegracao();
                    // The integration key is derived from the stored "cnpj" preference, and the
                    // client code falls back to 0 when no value is stored.
                    chaveIntegracao = chaveIntegracaoClass.criarChaveIntegracao(prefs.getString("cnpj", null));
                    int codigoCliente = prefs.getInt("codigo_cliente", 0);

                    try {
                        // The shared fields are passed by value at this point, so later changes to
                        // them do not alter this request.
                        pesquisarExtratos(chaveIntegracao, codigoCliente, usuario, dataFormatadaInicio, mCondicaoInicio, dataFormatadaFim, mCondicaoFim, estacao, ip, String.valueOf(limite));

                    } catch (Exception ex) {
                        Log.d("pesquisa", "Deu ruim: " + ex.getMessage());
                        ex.printStackTrace();
                        // Without this dismiss the dialog, which cannot be cancelled, would keep
                        // the screen blocked after a failed send.
                        mDialog.dismiss();
                    }
                }
            }).start();
        }
    }

    /**
     * Opens the start-date picker on today's date; onDateSet recognises it because this dialog is
     * the one showing when the date is set.
     */
    public void mostrarInicioCalendarioPesquisa(View view){
        Calendar calendario = Calendar.getInstance();
        anoInicio = calendario.get(Calendar.YEAR);
        mesInicio = calendario.get(Calendar.MONTH);
        diaInicio = calendario.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(PesquisaAvancadaActivity.this, this, anoInicio, mesInicio, diaInicio);
        datePickerDialog.setCanceledOnTouchOutside(false);
        // The back key and touches outside do not close the picker, so it closes only through its
        // own buttons.
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }

    /**
     * Opens the end-date picker, which shares the activity as its listener with the start picker.
     */
    public void mostrarFinalCalendarioPesquisa(View view){
        Calendar calendario = Calendar.getInstance();
        anoFim = calendario.get(Calendar.YEAR);
        mesFim = calendario.get(Calendar.MONTH);
        diaFim = calendario.get(Calendar.DAY_OF_MONTH);

        datePickerDialog2 = new DatePickerDialog(PesquisaAvancadaActivity.this, this, anoFim, mesFim, diaFim);
        datePickerDialog2.setCanceledOnTouchOutside(false);
        datePickerDialog2.setCancelable(false);
        datePickerDialog2.show();
    }

    /**
     * Clears the start-date pieces so the string concatenation in onDateSet starts from "" and not
     * from the previous pick.
     */
    private void initDataInicio(){
        anoResultadoPrimeiraData = "";
        mesResultadoPrimeiraData = "";
        diaResultadoPrimeiraData = "";
    }

    private void initDataFinal(){
        anoResultadoSegundaData = "";
        mesResultadoSegundaData = "";
        diaResultadoSegundaData = "";
    }

    /**
     * Both pickers report here, so the target field is chosen by whichever dialog is still
     * showing, checked start picker first. The month is 0-based: monthOfYear 2 and dayOfMonth 7
     * give "03" and "07", so the field reads 07/03/ followed by the year.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Log.i("view", "Id view: " + view.getId());

        if(datePickerDialog != null && datePickerDialog.isShowing()) {

            // Needed because the padding "0" is added only for values under 10. Without this
            // reset, picking month 11 after an earlier "03" would append to the old text and give
            // "0311".
            initDataInicio();

            anoResultadoPrimeiraData = String.valueOf(year);

            if (monthOfYear + 1 < 10) {
                mesResultadoPrimeiraData = "0";
            }
            mesResultadoPrimeiraData = mesResultadoPrimeiraData + (monthOfYear + 1);

            if (dayOfMonth < 10) {
                diaResultadoPrimeiraData = "0";
            }
            diaResultadoPrimeiraData = diaResultadoPrimeiraData + dayOfMonth;

            // Written as dd/MM/yyyy, the exact pattern updateFiltros parses.
            edtInicioPesquisa.setText(diaResultadoPrimeiraData + "/" + mesResultadoPrimeiraData + "/" + anoResultadoPrimeiraData);

        }else if(datePickerDialog2 != null && datePickerDialog2.isShowing()){

            // Same reset and padding as the start date, for the end-date field.
            initDataFinal();

            anoResultadoSegundaData = String.valueOf(year);

            if (monthOfYear + 1 < 10) {
                mesResultadoSegundaData = "0";
            }
            mesResultadoSegundaData = mesResultadoSegundaData + (monthOfYear + 1);

            if (dayOfMonth < 10) {
                diaResultadoSegundaData = "0";
            }
            diaResultadoSegundaData = diaResultadoSegundaData + dayOfMonth;

            edtFinalPesquisa.setText(diaResultadoSegundaData + "/" + mesResultadoSegundaData + "/" + anoResultadoSegundaData);
        }
    }

    /**
     * Deleta toda a tabela de extratos de autenticacao
     */
    private void deletaPesquisa() {
        // Opens a new helper for this one operation and closes it right after the delete.
        db = new SQLiteHelper(getBaseContext());

        db.deletar_registros_extrato();
        db.close();
    }

    /**
     * Persiste o extrato de autenticacao no banco de dados.
     */
    private void salvaExtratos(){
        db = new SQLiteHelper(getBaseContext());

        // Inserts one row per parsed result in list order; because deletaPesquisa runs first, the
        // table then holds only the latest search.
        for (Post post : extratos){
            db.salvar_extrato_autenticacao(post.getUsuario(), post.getInicio(), post.getFim(), post.getDuracao(), post.getEnviados(),
                    post.getRecebidos(), post.getLocal(), post.getOrigem(), post.getEstacao(), post.getIp());
        }
        db.close();
    }

    /**
     * Setup the {@link ActionBar}.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Closes without calling setResult, so the caller receives no filters and no result code 3.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Same as the Up button: the screen closes with no result, whatever search is in progress.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Tints an EditText and its label with the stored accent colour while the field has focus and
     * with gray when it loses focus. Any EditTextTint error is ignored, so the background tint
     * list is still applied.
     */
    private void changeBottomColor(final EditText x, final TextView y){
        ColorStateList colorStateLista;

        SharedPreferences pref = getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
        String colorPrimary =  pref.getString("colorPrimary", null);
        // The accent is stored without the leading "#"; a missing preference gives "#null", which
        // Color.parseColor rejects with an exception.
        String colorAccent =  "#" + pref.getString("colorAccent", null);
        String colorPrimaryDark =  pref.getString("colorPrimaryDark", null);

        //creating a color state list for enabled/disabled states
        int[][] intArrayEnabled = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused , android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        // Colours pair by index with the state sets above, and a ColorStateList uses the first
        // state set the view matches, so pressed or enabled fields show the accent and disabled
        // ones show gray.
        int[] intColorValuesEnabled = new int[]{
                Color.parseColor(colorAccent),
                Color.parseColor(colorAccent),
                Color.parseColor(colorAccent),
                Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e")

        };
        colorStateLista = new ColorStateList(intArrayEnabled, intColorValuesEnabled);

        int[][] intArrayBlank = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused , android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };
        final int[] intColorValuesBlank = new int[]{
                Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e")
        };
        // All five entries are gray, so an unfocused field looks the same in every state.
        final ColorStateList colorStateListaBlank = new ColorStateList(intArrayBlank, intColorValuesBlank);

        final ColorStateList finalColorStateLista = colorStateLista;

        // Replaces any focus listener already set on the field, and the colours are read once
        // here, not on each focus change.
        x.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    x.setBackgroundTintList(finalColorStateLista);
                    y.setTextColor(finalColorStateLista);
                    try {
                        EditTextTint.applyColor(x, Color.parseColor(colorAccent));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                        // ignored
                    }
                }else{
                    x.setBackgroundTintList(colorStateListaBlank);
                    y.setTextColor(colorStateListaBlank);
                    try {
                        EditTextTint.applyColor(x, Color.parseColor("#979a9e"));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                        // ignored
                    }
                }
            }
        });
    }

    /**
     * Builds the request body from three nested objects (credentials, filter data, element, then
     * envelope) and hands it to EnviarExtratoAutenticacao with this activity as the callback for
     * the reply.
     */
    private void pesquisarExtratos(String chave, int codigoCliente, String usuario,String inicio, String de_inicio,
                                   String fim, String de_fim, String estacao, String ip, String limite){

        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        // Credentials pair the integration key with the stored "usuario" preference, which is
        // separate from the user name typed as a filter.
        Autenticacao mAutenticacao = new Autenticacao(chave, prefs.getString("usuario", null));

        DadosExtratoAutenticacao mDadosExtratoAutenticacao = new DadosExtratoAutenticacao(codigoCliente, usuario, inicio, de_inicio,
                fim, de_fim, estacao, ip, limite);

        ExtratoAutenticacaoElementoJson extratoAutenticacaoElementoJson = new ExtratoAutenticacaoElementoJson(mAutenticacao,
                mDadosExtratoAutenticacao);
        EnvelopeExtratoAutenticacao envelopeExtratoAutenticacao = new EnvelopeExtratoAutenticacao(extratoAutenticacaoElementoJson);

        // The target host comes from the "host_base" preference saved elsewhere in the app.
        String nomeBase = prefs.getString("host_base", null);
        new EnviarExtratoAutenticacao(nomeBase, this).enviarExtratoAutenticacao(envelopeExtratoAutenticacao);
    }

    /**
     * Handles the reply for the request sent by pesquisarExtratos: success writes the rows locally
     * and returns the filters; an error reply shows its description and keeps the screen open.
     */
    @Override
    public void onReturnFromPost(JsonObject result, boolean success) {

        // Dismissed before anything else so the screen is released whatever the outcome.
        mDialog.dismiss();

        // Only a reply whose "status" is the string "1" counts as a result; any other status falls
        // through to the error branch.
        if (success && result != null && result.get("status").getAsString().equals("1")) {

            JsonArray resultados = result.get("result").getAsJsonArray();

            // A TypeToken keeps the List<Post> element type that erasure would lose, so Gson
            // builds Post objects rather than maps.
            Type listType = new TypeToken<List<Post>>(){}.getType();

            Gson g = new Gson();
            extratos = g.fromJson(resultados, listType);

            // Deleting before saving means the local table ends up holding only the rows of this
            // reply.
            this.deletaPesquisa();
            this.salvaExtratos();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            Date dateInicio = null;
            Date dateFim = null;

            // An empty date filter fails to parse here and leaves the date null, so the matching
            // extra is sent as null.
            try {
                dateInicio = sdf.parse(dataFormatadaInicio);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                dateFim = sdf.parse(dataFormatadaFim);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Switches back to the dd/MM/yyyy display pattern that initDados puts into the fields
            // when the screen is opened again.
            sdf.applyPattern("dd/MM/yyyy");

            Intent intent = new Intent();
            intent.putExtra("FiltroUsuario", usuario);
            intent.putExtra("FiltroInicio", dateInicio != null ? sdf.format(dateInicio) : null);
            intent.putExtra("FiltroCondicaoInicio", mCondicaoInicio);
            intent.putExtra("FiltroFim", dateFim != null ? sdf.format(dateFim) : null);
            intent.putExtra("FiltroCondicaoFim", mCondicaoFim);
            intent.putExtra("FiltroEstacao", estacao);
            intent.putExtra("FiltroIp", ip);
            // Result code 3 carries the same extra keys initDados reads, so the caller can pass
            // them back to restore this search.
            setResult(3, intent);
            finish();

        }else if(result != null) {
            // Reached when the request failed or the status was not "1"; the toast shows the
            // service's "erro_desc" text.
            Toast.makeText(PesquisaAvancadaActivity.this, result.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One result row. Gson fills each field from the JSON key in its annotation, so for example
     * "Final" goes to fim and "IP" to ip.
     */
    private class Post {
        @SerializedName("Usuario")
        private String usuario;

        @SerializedName("Inicio")
        private String inicio;

        @SerializedName("Final")
        private String fim;

        @SerializedName("Duracao")
        private String duracao;

        @SerializedName("Enviados")
        private String enviados;

        @SerializedName("Recebidos")
        private String recebidos;

        @SerializedName("Local")
        private String local;

        @SerializedName("Origem")
        private String origem;

        @SerializedName("Estacao")
        private String estacao;

        @SerializedName("IP")
        private String ip;

        /**
         * Builds a row from explicit values; the getters are what salvaExtratos reads when writing
         * each row.
         */
        public Post(String usuario, String inicio, String fim, String duracao, String enviados,
                    String recebidos, String local,  String origem, String estacao, String ip){

            this.usuario = usuario;
            this.inicio = inicio;
            this.fim = fim;
            this.duracao = duracao;
            this.enviados = enviados;
            this.recebidos = recebidos;
            this.local = local;
            this.origem = origem;
            this.estacao = estacao;
            this.ip = ip;
        }

        public String getUsuario() {
            return usuario;
        }

        public void setUsuario(String usuario) {
            this.usuario = usuario;
        }

        public String getInicio() {
            return inicio;
        }

        public void setInicio(String inicio) {
            this.inicio = inicio;
        }

        public String getFim() {
            return fim;
        }

        public void setFim(String fim) {
            this.fim = fim;
        }

        public String getDuracao() {
            return duracao;
        }

        public void setDuracao(String duracao) {
            this.duracao = duracao;
        }

        public String getEnviados() {
            return enviados;
        }

        public void setEnviados(String enviados) {
            this.enviados = enviados;
        }

        public String getRecebidos() {
            return recebidos;
        }

        public void setRecebidos(String recebidos) {
            this.recebidos = recebidos;
        }

        public String getLocal() {
            return local;
        }

        public void setLocal(String local) {
            this.local = local;
        }

        public String getOrigem() {
            return origem;
        }

        public void setOrigem(String origem) {
            this.origem = origem;
        }

        public String getEstacao() {
            return estacao;
        }

        public void setEstacao(String estacao) {
            this.estacao = estacao;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
