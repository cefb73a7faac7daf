/*
 * Shows one client's registration data, loaded from the local SQLite store by the code passed in
 * the Intent, and sends the edited address, phone and email fields to a server. onCreate binds
 * views and masks, reads the code, fills the inputs from the stored row and then decides whether
 * the CNPJ or the CPF field and the IE or the RG field are shown. The send menu item checks
 * connectivity and validates the fields, then opens a progress dialog and starts a thread on
 * run(). run() strips the phone numbers to digits and builds and posts the request. The reply
 * comes back in onReturnFromPost, which shows a toast on success or an alert with the server's
 * message.
 */
package com.qualato.central;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.google.gson.JsonObject;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Fragment.EditTextTint;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarCadastroClientes;
import com.qualato.central.Model.cadastrocliente.CadastroClienteElementoJson;
import com.qualato.central.Model.cadastrocliente.DadosCliente;
import com.qualato.central.Model.cadastrocliente.EnvelopeCadastroCliente;
import com.qualato.central.Retrofit.EnviarCadastroCliente;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.Mask;
import com.qualato.central.Util.TelefoneMaskUtil;
import com.qualato.central.Util.TemaAplicativo;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as its own background task through Runnable, so new Thread(this) in the send menu runs
 * run(). It is also its own JsonResponseInterface, so the sender built in atualizarCadastroCliente
 * reports back to onReturnFromPost.
 */
public class DadosCadastraisActivity extends BaseActivity implements Runnable, JsonResponseInterface {

    private EditText edtNomeDadosCadastrais, edtCnpjDadosCadastrais, edtIeDadosCadastrais, edtCepDadosCadastrais;
    private EditText edtUfDadosCadastrais, edtCidadeDadosCadastrais, edtBairroDadosCadastrais, edtEnderecoDadosCadastrais;
    private EditText edtNumeroDadosCadastrais, edtComplementoDadosCadastrais;
    private EditText edtTelComercialDadosCadastrais, edtTelResidencialDadosCadastrais, edtTelCelularDadosCadastrais, edtEmailDadosCadastrais;
    private EditText edtCpfDadosCadastrais, edtRgDadosCadastrais;

    private Spinner spnUfDadosCadastrais;

    /**
     * Both are set in initDados: horaAtual is the current time in milliseconds and finalSessao is
     * the stored final_sessao value, or 0 when none is stored.
     */
    private long horaAtual, finalSessao;

    /**
     * Rows returned by SQLiteHelper.pesquisarPorCodigo for codigo; exibirResultado treats each
     * element as a BuscarCadastroClientes.
     */
    private List<Object> lista;

    /**
     * Log tags: CATEGORIA for failures caught in run, CATEGORIA_ATUALIZA for the thread start
     * message.
     */
    private static final String CATEGORIA = "centralAtualizar";
    private static final String CATEGORIA_ATUALIZA = "atualiza";

    /**
     * codigo comes from the Intent extra and selects the local record. The three tel fields are
     * written by run with only digits left and then read by atualizarCadastroCliente, so run must
     * fill them before it builds the request.
     */
    private String codigo, tema, chaveIntegracao, telComercial, telResidencial, telCelular;
    private TextView txtCnpjDadosCadastrais, txtIeDadosCadastrais, txtCpfDadosCadastrais, txtRgDadosCadastrais;
    TextView txtCepDadosCadastrais, txtBairroDadosCadastrais, txtEnderecoDadosCadastrais;
    TextView txtNumeroDadosCadastrais, txtComplementoDadosCadastrais;
    TextView txtTelComercialDadosCadastrais, txtTelResidencialDadosCadastrais, txtTelCelularDadosCadastrais, txtEmailDadosCadastrais;
    List<TextView> txtDadosCadastrais;
    /**
     * Created by the send menu item just before the worker thread starts, and dismissed in run's
     * finally block so it closes whether sending succeeds or throws.
     */
    private ProgressDialog dialog;

    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated views pick it up.
        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(DadosCadastraisActivity.this,tema);
        setContentView(R.layout.activity_dados_cadastrais);

        // Order matters: views and masks are bound first, then codigo is read, then
        // exibirResultado writes into those views, and only then can verificaCampos measure the
        // filled document field.
        setupActionBar();
        init();
        initIntent();
        initDados();
        verificaCampos();
    }

    /**
     * Binds every label and input. The document and CEP inputs get fixed masks in which # marks a
     * digit slot, and the three phone inputs get TelefoneMaskUtil watchers. The watchers are
     * attached before exibirResultado calls setText, so stored values also pass through them.
     */
    private void init(){
        txtCnpjDadosCadastrais          = (TextView) findViewById(R.id.txtCnpjDadosCadastrais);
        txtIeDadosCadastrais            = (TextView) findViewById(R.id.txtIeDadosCadastrais);
        txtCepDadosCadastrais           = (TextView) findViewById(R.id.txtCepDadosCadastrais);
        txtBairroDadosCadastrais        = (TextView) findViewById(R.id.txtBairroDadosCadastrais);
        txtEnderecoDadosCadastrais      = (TextView) findViewById(R.id.txtEnderecoDadosCadastrais);
        txtNumeroDadosCadastrais        = (TextView) findViewById(R.id.txtNumeroDadosCadastrais);
        txtComplementoDadosCadastrais   = (TextView) findViewById(R.id.txtComplementoDadosCadastrais);
        txtTelComercialDadosCadastrais  = (TextView) findViewById(R.id.txtTelComercialDadosCadastrais);
        txtTelResidencialDadosCadastrais= (TextView) findViewById(R.id.txtTelResidencialDadosCadastrais);
        txtTelCelularDadosCadastrais    = (TextView) findViewById(R.id.txtTelCelularDadosCadastrais);
        txtEmailDadosCadastrais         = (TextView) findViewById(R.id.txtEmailDadosCadastrais);
        txtCpfDadosCadastrais            = (TextView) findViewById(R.id.txtCpfDadosCadastrais);
        txtRgDadosCadastrais             = (TextView) findViewById(R.id.txtRgDadosCadastrais);


        edtNomeDadosCadastrais          = (EditText) findViewById(R.id.edtNomeDadosCadastrais);
        edtCnpjDadosCadastrais          = (EditText) findViewById(R.id.edtCnpjDadosCadastrais);
        // A masked CNPJ is 18 characters, 14 digits plus 4 separators; verificaCampos relies on
        // that length.
        edtCnpjDadosCadastrais.addTextChangedListener(Mask.insert("##.###.###/####-##", edtCnpjDadosCadastrais));
        edtCpfDadosCadastrais          = (EditText) findViewById(R.id.edtCpfDadosCadastrais);
        // A masked CPF is 14 characters: 11 digits plus 3 separators.
        edtCpfDadosCadastrais.addTextChangedListener(Mask.insert("###.###.###-##", edtCpfDadosCadastrais));
        edtRgDadosCadastrais            = (EditText)findViewById(R.id.edtRgDadosCadastrais);
        edtIeDadosCadastrais            = (EditText) findViewById(R.id.edtIeDadosCadastrais);
        edtCepDadosCadastrais           = (EditText) findViewById(R.id.edtCepDadosCadastrais);
        // A masked CEP is 9 characters; the send validation rejects a non-empty CEP shorter than
        // that.
        edtCepDadosCadastrais.addTextChangedListener(Mask.insert("#####-###", edtCepDadosCadastrais));
        edtUfDadosCadastrais            = (EditText) findViewById(R.id.edtUfDadosCadastrais);
        edtCidadeDadosCadastrais        = (EditText) findViewById(R.id.edtCidadeDadosCadastrais);
        edtBairroDadosCadastrais        = (EditText) findViewById(R.id.edtBairroDadosCadastrais);
        edtEnderecoDadosCadastrais      = (EditText) findViewById(R.id.edtEnderecoDadosCadastrais);
        edtNumeroDadosCadastrais        = (EditText) findViewById(R.id.edtNumeroDadosCadastrais);
        edtComplementoDadosCadastrais   = (EditText) findViewById(R.id.edtComplementoDadosCadastrais);
        edtTelComercialDadosCadastrais  = (EditText) findViewById(R.id.edtTelComercialDadosCadastrais);
        edtTelComercialDadosCadastrais.addTextChangedListener(TelefoneMaskUtil.insert(edtTelComercialDadosCadastrais));
        edtTelResidencialDadosCadastrais= (EditText) findViewById(R.id.edtTelResidencialDadosCadastrais);
        edtTelResidencialDadosCadastrais.addTextChangedListener(TelefoneMaskUtil.insert(edtTelResidencialDadosCadastrais));
        edtTelCelularDadosCadastrais    = (EditText) findViewById(R.id.edtTelCelularDadosCadastrais);
        edtTelCelularDadosCadastrais.addTextChangedListener(TelefoneMaskUtil.insert(edtTelCelularDadosCadastrais));
        edtEmailDadosCadastrais         = (EditText) findViewById(R.id.edtEmailDadosCadastrais);
    }

    private void initIntent(){
        Intent it                = getIntent();
        // Null when the extra is missing; it is passed straight to pesquisarPorCodigo.
        codigo                   = it.getStringExtra("codigo");
    }
    private void initDados(){
        Date d                          = new Date();
        // Mode 0 is MODE_PRIVATE. USER_INFORMATION is the same store that run and
        // atualizarCadastroCliente read the credentials and host from.
        SharedPreferences preferences   = getSharedPreferences("USER_INFORMATION", 0);
        SQLiteHelper sqLiteHelper       = new SQLiteHelper(getBaseContext());
        finalSessao                     = preferences.getLong("final_sessao", 0L);
        lista                           = sqLiteHelper.pesquisarPorCodigo(codigo);

        horaAtual                       = d.getTime();
        exibirResultado();
    }

    /**
     * Does nothing when lista is null or empty, which leaves the inputs blank. Every row
     * overwrites the same inputs, so when there are several rows the last one wins. String.valueOf
     * turns a null getter result into the text null. The combined document value goes into the
     * CNPJ input and the RG/IE value into the IE input; verificaCampos later copies them into CPF
     * and RG where needed.
     */
    private void exibirResultado() {
        if (lista != null) {
            if (lista.size() > 0) {

                // The double cast only satisfies the compiler; an element of another type throws
                // ClassCastException when it is assigned to b.
                for (BuscarCadastroClientes b : (List<BuscarCadastroClientes>) (Object) lista) {

                    edtNomeDadosCadastrais.setText(String.valueOf(b.getNome()));
                    edtCnpjDadosCadastrais.setText(String.valueOf(b.getCnpj_cnpf()));
                    edtIeDadosCadastrais.setText(String.valueOf(b.getRg_ie()));
                    edtCepDadosCadastrais.setText(String.valueOf(b.getCep()));
                    edtUfDadosCadastrais.setText(String.valueOf(b.getUf()));
                    edtCidadeDadosCadastrais.setText(String.valueOf(b.getCidade()));
                    edtBairroDadosCadastrais.setText(String.valueOf(b.getBairro()));
                    edtEnderecoDadosCadastrais.setText(String.valueOf(b.getEndereco()));
                    edtNumeroDadosCadastrais.setText(String.valueOf(b.getNumero()));
                    edtComplementoDadosCadastrais.setText(String.valueOf(b.getComplemento()));
                    edtTelComercialDadosCadastrais.setText(String.valueOf(b.getTelComercial()));
                    edtTelResidencialDadosCadastrais.setText(String.valueOf(b.getTelResidencial()));
                    edtTelCelularDadosCadastrais.setText(String.valueOf(b.getTelCelular()));
                    edtEmailDadosCadastrais.setText(String.valueOf(b.getEmail()));
                }
            }
        }
    }

    /**
     * Decides from the filled CNPJ input whether the record holds a CNPJ. Only an 18-character
     * value, where 18 minus 4 separators is 14, keeps the CNPJ label and input visible. Any other
     * length, including empty, copies the text into the CPF input and shows that pair instead.
     */
    private void verificaCampos(){

        int txtCnpj             = edtCnpjDadosCadastrais.getText().length() - 4;

        if (txtCnpj == 14) {

            txtCnpjDadosCadastrais.setVisibility(View.VISIBLE);
            edtCnpjDadosCadastrais.setVisibility(View.VISIBLE);

        } else {

            edtCpfDadosCadastrais.setText(edtCnpjDadosCadastrais.getText().toString());
            txtCpfDadosCadastrais.setVisibility(View.VISIBLE);
            edtCpfDadosCadastrais.setVisibility(View.VISIBLE);
        }

        // The CPF input is empty when the CNPJ branch ran or the stored document was blank; in
        // that case IE is shown. Otherwise the IE value is copied into RG and RG is shown. Either
        // way the CNPJ and IE inputs keep their text.
        if(edtCpfDadosCadastrais.getText().toString().equals("")){

            txtIeDadosCadastrais.setVisibility(View.VISIBLE);
            edtIeDadosCadastrais.setVisibility(View.VISIBLE);
        }else{
            edtRgDadosCadastrais.setText(edtIeDadosCadastrais.getText().toString());
            txtRgDadosCadastrais.setVisibility(View.VISIBLE);
            edtRgDadosCadastrais.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on the worker thread started by the send menu item. It derives the integration key from
     * the stored cnpj and reads the client code, user and password, which default to 0 or the text
     * 0.
     */
    @Override
    public void run() {

        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", 0);
        String cnpj = preferences.getString("cnpj", null);

        String chave = new ChaveIntegracao().criarChaveIntegracao(cnpj);

        int codigoCliente = preferences.getInt("codigo_cliente", 0);
        String usuario = preferences.getString("usuario", String.valueOf(0));
        String senha = preferences.getString("senha", String.valueOf(0));
        // Phones lose parentheses and hyphens here and spaces below: (11) 98765-4321 becomes 11
        // 987654321 and then 11987654321.
        String auxTelComercial      = edtTelComercialDadosCadastrais.getText().toString().trim().replaceAll("[()-]","");
        String auxTelResidencial      = edtTelResidencialDadosCadastrais.getText().toString().trim().replaceAll("[()-]","");
        String auxTelCelular      = edtTelCelularDadosCadastrais.getText().toString().trim().replaceAll("[()-]","");
        telComercial                    = auxTelComercial.replace(" ","");
        telResidencial                    = auxTelResidencial.replace(" ","");
        telCelular                    = auxTelCelular.replace(" ","");


        // Any exception while building or sending is logged and not rethrown, and the finally
        // block closes the progress dialog on both paths.
        try {
            atualizarCadastroCliente(chave, codigoCliente, usuario, senha);

        } catch (Exception ex) {

            Log.e(CATEGORIA, ex.getMessage(), ex);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    alertCustomizadoJaExiste("Falha ao enviar os dados.");
                }
            });

        } finally {
            dialog.dismiss();
        }
    }

        /**
         * Assembles the request. Autenticacao is built from the key and the stored usuario, and
         * DadosCliente from the editable address, phone and email values. Both are wrapped in
         * CadastroClienteElementoJson and then EnvelopeCadastroCliente and posted. The client code
         * is read again from preferences with the same key and default that run used. Name,
         * document, UF and city are not sent.
         */
        private void atualizarCadastroCliente(String chave, int codigoCliente, String usuario, String senha) {

            SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", 0);

            Autenticacao autenticacao = new Autenticacao(chave, preferences.getString("usuario", null));

            // The CEP loses its hyphen, so 01310-100 is sent as 01310100. The phones come from the
            // fields run filled just before this call.
            DadosCliente dadosCliente = new DadosCliente(preferences.getInt("codigo_cliente", 0),
                    usuario, senha,
                    edtCepDadosCadastrais.getText().toString().trim().replaceAll("-",""),
                    edtBairroDadosCadastrais.getText().toString().trim(),
                    edtEnderecoDadosCadastrais.getText().toString().trim(),
                    edtNumeroDadosCadastrais.getText().toString().trim(),
                    edtComplementoDadosCadastrais.getText().toString().trim(),
                    telComercial,
                    telResidencial,
                    telCelular,
                    edtEmailDadosCadastrais.getText().toString().trim());

            CadastroClienteElementoJson cadastroClienteElementoJson = new CadastroClienteElementoJson(autenticacao, dadosCliente);

            EnvelopeCadastroCliente envelopeCadastroCliente = new EnvelopeCadastroCliente(cadastroClienteElementoJson);

            // host_base is read with a null default; this activity is the callback, so the reply
            // arrives in onReturnFromPost.
            EnviarCadastroCliente enviarCadastroCliente = new EnviarCadastroCliente(preferences.getString("host_base", null), this);
            enviarCadastroCliente.enviarCadastroClienteCallback(envelopeCadastroCliente);

        }

    @Override
    public void onReturnFromPost(JsonObject response, boolean success) {
        if (success && response != null) {
            String status = response.get("status").getAsString();
            if (status.equals("1")) {
                Toast.makeText(this, R.string.dadosAtualizados, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (response != null && response.has("erro_desc") && !response.get("erro_desc").isJsonNull()) {
            alertCustomizadoJaExiste(response.get("erro_desc").getAsString());
        } else {
            alertCustomizadoJaExiste("Falha ao enviar os dados.");
        }
    }

    /**
     * Shows a non-cancelable alert with the given message; only the OK button closes it.
     */
    private void alertCustomizadoJaExiste(String string){

        AlertDialog.Builder alertDialog;

        alertDialog = new AlertDialog.Builder(this);

        alertDialog.setTitle(R.string.aviso);
        alertDialog.setMessage(string);

        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Enables the Up arrow, which onOptionsItemSelected handles as android.R.id.home by finishing.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu resource file.
        getMenuInflater().inflate(R.menu.menu_enviar_dados, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                finish();
                break;

            case R.id.menuEnviarDados:

                ConnectionDetector con = new ConnectionDetector(DadosCadastraisActivity.this);

                // Connectivity is checked before any field, so with no connection only the toast
                // appears and no field is marked.
                if (!con.isConnectingToInternet()) {

                    Toast.makeText(DadosCadastraisActivity.this, R.string.semConexao, Toast.LENGTH_SHORT).show();

                } else {

                    // Fields are checked in this order, and the first failure gets an error and
                    // focus and stops the rest. Empty CEP and phone fields are skipped. The CEP
                    // fails when its trimmed length minus 1 is under 8, which means fewer than the
                    // 9 characters of #####-###; 01310-10 has 8 characters and fails.
                    if(!edtCepDadosCadastrais.getText().toString().trim().equals("") && edtCepDadosCadastrais.getText().toString().trim().length() - 1 < 8){

                        edtCepDadosCadastrais.setError(getResources().getString(R.string.preenchaCorretamente));
                        edtCepDadosCadastrais.requestFocus();
                    }else if (!edtTelComercialDadosCadastrais.getText().toString().trim().equals("") && edtTelComercialDadosCadastrais.getText().toString().trim().length() - 4 < 10 && edtTelComercialDadosCadastrais.getText().toString().trim().length() - 1 != 8){

                        // Reached when the commercial phone is shorter than 14 characters (length
                        // - 4 < 10) and is not exactly 9 (length - 1 != 8), so entries of 9 or of
                        // 14 or more characters pass.
                        edtTelComercialDadosCadastrais.setError(getResources().getString(R.string.preenchaCorretamente));
                        edtTelComercialDadosCadastrais.requestFocus();
                    }else if(!edtTelResidencialDadosCadastrais.getText().toString().trim().equals("") && edtTelResidencialDadosCadastrais.getText().toString().trim().length() - 3 < 10){

                        // The residential phone needs at least 13 characters: length - 3 < 10
                        // rejects 12 or fewer.
                        edtTelResidencialDadosCadastrais.setError(getResources().getString(R.string.preenchaCorretamente));
                        edtTelResidencialDadosCadastrais.requestFocus();
                    }else if(!edtTelCelularDadosCadastrais.getText().toString().trim().equals("") && edtTelCelularDadosCadastrais.getText().toString().trim().length() - 3 < 11){

                        // The cell phone needs at least 14 characters: length - 3 < 11 rejects 13
                        // or fewer.
                        edtTelCelularDadosCadastrais.setError(getResources().getString(R.string.preenchaCorretamente));
                        edtTelCelularDadosCadastrais.requestFocus();
                    }else if (!isValidEmailAddress(edtEmailDadosCadastrais.getText().toString().trim())){
                        // Email is checked even when empty, and an empty value fails the pattern,
                        // so email is the one required field.
                        edtEmailDadosCadastrais.setError(getResources().getString(R.string.preenchaCorretamente));
                        edtEmailDadosCadastrais.requestFocus();
                    }else {

                        // The dialog cannot be cancelled by the user, so it stays up until run
                        // dismisses it in its finally block.
                        dialog = ProgressDialog.show(DadosCadastraisActivity.this, getString(R.string.aguarde),
                                getString(R.string.enviando_dados), false, true);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        new Thread(this).start();
                        Log.i(CATEGORIA_ATUALIZA, "Iniciando uma nova Thread");
                    }
                }

                break;
        }

        // Returns the superclass result for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    private static boolean isValidEmailAddress(String email) {
        String ePattern = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$";
        Pattern p = Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.find();
    }

    /**
     * Gives a field and its label a color that follows focus: the accent color while focused, a
     * fixed grey otherwise. colorAccent is read from URLPREFS and must be stored as hex digits
     * without #, for example FF5722 becomes #FF5722, or Color.parseColor throws.
     */
    private void changeBottomColor(final EditText campo, final TextView texto){

        SharedPreferences preferences   = getSharedPreferences("URLPREFS",0);

        String colorPrimary             = preferences.getString("colorPrimary", null);
        String colorAccent              = "#" + preferences.getString("colorAccent", null);
        String colorPrimaryDark         = preferences.getString("colorPrimaryDark", null);

        ColorStateList colors;

        // A ColorStateList uses the first entry whose states all match, so a pressed or enabled
        // view takes the accent color, a disabled view takes grey, and the empty set is the
        // fallback.
        int[][] statesError = new int[][] {
                new int[] { android.R.attr.state_pressed}, //Pressionado
                new int[] { android.R.attr.state_enabled}, //Habilitado
                new int[] { android.R.attr.state_focused, android.R.attr.state_pressed },//Foco
                new int [] {-android.R.attr.state_enabled},//Desabilitado
                new int []  { }//Padrão
        };

        int[] colorsError = new int[] {
                Color.parseColor(colorAccent),Color.parseColor(colorAccent),Color.parseColor(colorAccent),Color.parseColor("#979a9e"),Color.parseColor("#979a9e"),
        };

        colors = new ColorStateList(statesError,colorsError);

        ColorStateList colors2;

        int[][] statesError2 = new int[][] {
                new int[] { android.R.attr.state_pressed}, //Pressionado
                new int[] { android.R.attr.state_enabled}, //Habilitado
                new int[] { android.R.attr.state_focused, android.R.attr.state_pressed },//Foco
                new int [] {-android.R.attr.state_enabled},//Desabilitado
                new int []  { }//Padrão
        };

        // Every state maps to the same grey, so the unfocused look does not change with the view's
        // state.
        int[] colorsError2 = new int[] {
                Color.parseColor("#979a9e"),Color.parseColor("#979a9e"),Color.parseColor("#979a9e"),Color.parseColor("#979a9e"),Color.parseColor("#979a9e"),
        };

        colors2 = new ColorStateList(statesError2,colorsError2);
        campo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if(hasFocus){
                    campo.setBackgroundTintList(colors);
                    texto.setTextColor(colors);
                    // EditTextTint errors are ignored; the tint list and text color set just above
                    // still apply.
                    try {
                        EditTextTint.applyColor(campo, Color.parseColor(colorAccent));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {

                    }
                }else{
                    campo.setBackgroundTintList(colors2);
                    texto.setTextColor(colors2);
                    try {
                        EditTextTint.applyColor(campo, Color.parseColor("#979a9e"));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {

                    }
                }
            }
        });

    }

    /**
     * On RESULT_OK logs the image_path extra under the tag File; any other result prints a failure
     * line to standard output.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            Log.d("File", data.getStringExtra("image_path"));
        }

        else
            System.out.println("Failed to load image");
    }

    @Override
    public void onBackPressed() { super.onBackPressed(); }
}
