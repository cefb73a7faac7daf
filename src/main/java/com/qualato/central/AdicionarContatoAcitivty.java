/*
 * Screen for adding a contact: it validates a name, an optional email and up to three masked phone
 * numbers, then posts them with a complement and a type code chosen from spinners. The complement
 * list comes in through the launching Intent, and a boolean extra decides whether its items are
 * read as ComplementoChat or ComplementoCarregarCampos. Sending runs on a worker thread behind a
 * non-cancelable progress dialog; the worker strips the phone masks into the telefone fields
 * before cadastrarContato builds the request from them. The result comes back through
 * onReturnFromPost, which either clears the form and closes the screen or shows a warning dialog.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Fragment.EditTextTint;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CadastrarContato.CadastrarContato;
import com.qualato.central.Model.CadastrarContato.DadosContato;
import com.qualato.central.Model.CadastrarContato.EnvelopeCadastrarContato;
import com.qualato.central.Model.post.ComplementoCarregarCampos;
import com.qualato.central.Model.post.ComplementoChat;
import com.qualato.central.Model.post.ComplementoGenerico;
import com.qualato.central.Retrofit.EnviarCadastrarContato;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TelefoneMaskUtil;
import com.qualato.central.Util.TemaAplicativo;

import java.util.List;

public class AdicionarContatoAcitivty extends BaseActivity implements Runnable {

    private EditText edtNomeAdicionar;
    private EditText edtEmailAdicionar;
    private Spinner spnComplementoAdicionar;
    private Spinner spnTipoAdicionar;
    private EditText edtTelefoneAdicionar;
    private EditText edtTelefone2Adicionar;
    private EditText edtTelefone3Adicionar;
    /**
     * Digit-only phone values, written by run just before cadastrarContato reads them; they are
     * empty strings when the matching field is left blank.
     */
    private String telefone1;
    private String telefone2;
    private String telefone3;
    /**
     * Complements received through INTENT_EXTRA; they are the spinner's items and the pool
     * searched for the selected complement.
     */
    private List<ComplementoGenerico> mComplementos;
    /**
     * Set only by the complement spinner's listener; stays null until a selection event has run.
     */
    private ComplementoGenerico mComplementoSelecionado;
    /**
     * One-letter type code sent with the contact: spinner position 0 gives "G", 1 gives "A", 2
     * gives "T"; any other position keeps the previous value.
     */
    private String tipo;
    private ProgressDialog dialog1;
    public static final String INTENT_EXTRA = "AdicionarContato_Extra";
    private ChatCentral chatCentral = ChatCentral.getInstance();
    private String tema;
    /**
     * Read from the CHAT extra; it picks the cast applied to every complement, so the list passed
     * in must match this flag or the casts throw ClassCastException.
     */
    private boolean mIsChat;
    public static final String CHAT = "Chat";
    private Handler handler= new Handler();
    private String chaveIntegracao;
    private String[] adicionar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen before setContentView so the inflated layout picks it up; init must
        // run before initIntent because initIntent attaches adapters and listeners to the spinners
        // that init looks up.
        this.tema = getResources().getString(R.string.temaISuper);

        TemaAplicativo t = new TemaAplicativo();
        t.escolhaTemaDois(this,tema);
        setContentView(R.layout.activity_adicionar_contato);
        setupActionBar();
        init();
        initIntent();

    }
    public void init(){
        edtNomeAdicionar = (EditText) findViewById(R.id.edtNomeAdicionar);
        edtEmailAdicionar = (EditText) findViewById(R.id.edtEmailAdicionar);
        spnComplementoAdicionar = (Spinner) findViewById(R.id.spnComplementoAdicionar);
        spnTipoAdicionar = (Spinner) findViewById(R.id.spnTipoAdicionar);
        edtTelefoneAdicionar = (EditText) findViewById(R.id.edtTelefoneAdicionar);
        edtTelefoneAdicionar.addTextChangedListener(TelefoneMaskUtil.insert(edtTelefoneAdicionar));
        edtTelefone2Adicionar = (EditText) findViewById(R.id.edtTelefone2Adicionar);
        edtTelefone2Adicionar.addTextChangedListener(TelefoneMaskUtil.insert(edtTelefone2Adicionar));
        edtTelefone3Adicionar = (EditText) findViewById(R.id.edtTelefone3Adicionar);
        edtTelefone3Adicionar.addTextChangedListener(TelefoneMaskUtil.insert(edtTelefone3Adicionar));

    }

    private void initIntent() {

        Intent i = getIntent();

        mIsChat = i.getBooleanExtra(CHAT,false);

        mComplementos = (List<ComplementoGenerico>) i.getSerializableExtra(INTENT_EXTRA);

        // ArrayAdapter shows each complement through its toString, which is the text the selection
        // listener later compares against.
        ArrayAdapter adapter = new ArrayAdapter(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, mComplementos);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnComplementoAdicionar.setAdapter(adapter);

        // Maps the shown text back to a complement by comparing it with getNomeComplemento of each
        // item; the loop does not stop early, so with duplicate names the last match wins, and
        // with no match the previous selection is kept.
        spnComplementoAdicionar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String complementoSpinner = spnComplementoAdicionar.getSelectedItem().toString();

                if(mIsChat){

                    for(ComplementoGenerico c : mComplementos){

                        if(complementoSpinner.equals(((ComplementoChat)c).getNomeComplemento())){

                            mComplementoSelecionado = c;

                        }
                    }
                }else{
                    for(ComplementoGenerico c : mComplementos){

                        if(complementoSpinner.equals(((ComplementoCarregarCampos)c).getNomeComplemento())){

                            mComplementoSelecionado = c;

                        }
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnTipoAdicionar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Example: choosing the second entry gives position 1, so tipo becomes "A" and
                // that letter is sent in DadosContato.
                if(position == 0){
                    tipo = "G";
                }else if(position == 1){
                    tipo = "A";
                }else if(position == 2){
                    tipo = "T";
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_enviar_dados, menu);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Home closes the screen; the send item runs checks in order and stops at the first failure,
     * marking only that field with an error and moving focus to it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                finish();
                return true;

            case R.id.menuEnviarDados:

                final ConnectionDetector cd = new ConnectionDetector(this);

                // Connectivity is checked first, so with no connection no field errors are shown
                // at all.
                if(!cd.isConnectingToInternet()) {
                    Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();

                } else if (edtNomeAdicionar.getText().toString().trim().equals("")){

                    edtNomeAdicionar.setError(getResources().getString(R.string.preenchaCorretamente));
                    edtNomeAdicionar.requestFocus();

                } else if ((!isValidEmailAddress(edtEmailAdicionar.getText().toString().trim())) && (!edtEmailAdicionar.getText().toString().equals(""))){

                    edtEmailAdicionar.setError(getResources().getString(R.string.preenchaCorretamente));
                    edtEmailAdicionar.requestFocus();

                }else if(!edtTelefoneAdicionar.getText().toString().isEmpty() && (edtTelefoneAdicionar.length()<15)){

                    edtTelefoneAdicionar.setError(getString(R.string.informe_numero_valido));
                    edtTelefoneAdicionar.requestFocus();

                }else if(!edtTelefone2Adicionar.getText().toString().isEmpty() && (edtTelefone2Adicionar.length()<15)){

                    edtTelefone2Adicionar.setError(getString(R.string.informe_numero_valido));
                    edtTelefone2Adicionar.requestFocus();

                }else if(!edtTelefone3Adicionar.getText().toString().isEmpty() && (edtTelefone3Adicionar.length()<15)){

                    edtTelefone3Adicionar.setError(getString(R.string.informe_numero_valido));
                    edtTelefone3Adicionar.requestFocus();

                }else{

                    // The dialog is made non-cancelable so the form cannot be resubmitted while
                    // the worker thread is sending.
                    dialog1 = ProgressDialog.show(this,getString(R.string.aguarde),
                            getString(R.string.enviando_dados),
                            false, true);
                    dialog1.setCanceledOnTouchOutside(false);
                    dialog1.setCancelable(false);
                    // This activity is the Runnable, so the new thread runs run() below.
                    Thread t = new Thread(this);
                    t.start();
                    Log.i("Adicionar", "Iniciando uma nova Thread");
                }

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void run() {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        ChaveIntegracao ci = new ChaveIntegracao();
        String cnpj = ci.criarChaveIntegracao(prefs.getString("cnpj", null));

        int codigo = prefs.getInt("codigo_cliente",0);


        // Removes parentheses, hyphens and then spaces; for example "(11) 98765-4321" becomes
        // "11987654321".
        String tel1 = edtTelefoneAdicionar.getText().toString().replaceAll("[()-]","");
        String tel2 = edtTelefone2Adicionar.getText().toString().replaceAll("[()-]","");
        String tel3 = edtTelefone3Adicionar.getText().toString().replaceAll("[()-]","");

        telefone1 = tel1.replace(" ","");
        telefone2 = tel2.replace(" ","");
        telefone3 = tel3.replace(" ","");

        try {
            cadastrarContato();

        } catch (final Exception e) {

            Log.e("Adicionar", e.getMessage(), e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    alertCustomizadoJaExiste();
                }
            });

        } finally {
            // In finally so the progress dialog closes even when building or sending the request
            // throws.
            dialog1.dismiss();
        }

    }

    /**
     * Builds an Autenticacao from the integration key made out of the stored cnpj and the stored
     * user, then a DadosContato with the stored client code (0 if absent), the untrimmed name and
     * email, the selected complement's code, tipo and the stripped phones.
     */
    private void cadastrarContato(){

        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);

        //Cria a chave de Integracao
        ChaveIntegracao ci = new ChaveIntegracao();
        String cnpj = ci.criarChaveIntegracao(prefs.getString("cnpj", null));
        String usuario = prefs.getString("usuario",null);

        //Monta a classe de autenticacao
        Autenticacao autenticacao = new Autenticacao(cnpj, usuario);

        //Seta os Dados
        DadosContato params = new DadosContato(prefs.getInt("codigo_cliente",0), edtNomeAdicionar.getText().toString(), mIsChat ? ((ComplementoChat) mComplementoSelecionado).getCodigoComplemento() : ((ComplementoCarregarCampos) mComplementoSelecionado).getCodigoComplemento(), tipo, telefone1, telefone2, telefone3, edtEmailAdicionar.getText().toString());

        //Monta o corpo da requisicao
        CadastrarContato cadastrarContato = new CadastrarContato(autenticacao,params);

        // The envelope is sent to the stored host_base, and the activity itself is passed to the
        // sender along with it.
        EnvelopeCadastrarContato envelope = new EnvelopeCadastrarContato(cadastrarContato);

        //Acessa a API
        new EnviarCadastrarContato(prefs.getString("host_base",null), AdicionarContatoAcitivty.this).enviarCadastrarContatoCallback(envelope);


    }

    /**
     * Public entry for the post result: true clears every field and closes the screen, false keeps
     * the form as typed and shows the warning dialog.
     */
    public void onReturnFromPost(boolean status) {
        if (status) {
            Toast.makeText(this, R.string.contatoCadastrado, Toast.LENGTH_SHORT).show();
            edtNomeAdicionar.setText("");
            edtEmailAdicionar.setText("");
            edtTelefoneAdicionar.setText("");
            edtTelefone2Adicionar.setText("");
            edtTelefone3Adicionar.setText("");
            edtNomeAdicionar.requestFocus();

            // A string extra separate from the CHAT boolean; when it is present, the chat
            // attendance selection screen is opened before this one finishes.
            String fromChat = getIntent().getStringExtra("fromChat");

            if(fromChat != null){

                Intent intent = new Intent(this, SelecionarAtendimentoChatActivity.class);
                startActivity(intent);
            }

            finish();

        }else{
            alertCustomizadoJaExiste();
        }
    }

    /**
     * Non-cancelable warning with a single OK button that only dismisses it, leaving the entered
     * data for another try.
     */
    private void alertCustomizadoJaExiste(){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.aviso);
        builder.setMessage(R.string.contato_nao_cadastrado);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Set up the {@link ActionBar}.
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Verifica se o email passado como parâmetro é válido
     */
    public static boolean isValidEmailAddress(String email) {
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
        java.util.regex.Matcher m = p.matcher(email);
        return m.find();
    }


    /**
     * Muda a cor da linha (line-under) do edit text e do título seguindo a cor de destaque do apk (Status Focus / UnFocus)
     **/
    private void changeBottomColor(final EditText campo, final TextView tvTitle) {

        // Colors are read from URLPREFS; colorAccent must be stored as hex digits without '#',
        // since '#' is prefixed here before parsing.
        SharedPreferences prefs = getSharedPreferences("URLPREFS", MODE_PRIVATE);
        String firstColor = prefs.getString("colorPrimary", null);
        String codSpinner = "#" + prefs.getString("colorAccent", null);
        String thirdColor = prefs.getString("colorPrimaryDark", null);

        // ColorStateList uses the first row whose states match, so any enabled field gets the
        // accent color and only disabled fields reach the gray rows.
        ColorStateList csl = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor(codSpinner),
                        Color.parseColor(codSpinner),
                        Color.parseColor(codSpinner),
                        Color.parseColor("#979a9e"),
                        Color.parseColor("#979a9e")
                }
        );

        // Every state maps to the same gray, used when the field loses focus.
        ColorStateList blank = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{}
                },
                new int[]{
                        Color.parseColor("#979a9e"),//CorCinza
                        Color.parseColor("#979a9e"),
                        Color.parseColor("#979a9e"),
                        Color.parseColor("#979a9e"),
                        Color.parseColor("#979a9e")
                }
        );

        campo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // On focus the field's underline, its title and the EditTextTint color switch to
                // the accent, and on blur all three go back to gray; errors from EditTextTint are
                // swallowed so the tint lists are still applied.
                if (hasFocus) {

                    campo.setBackgroundTintList(csl);
                    tvTitle.setTextColor(csl);
                    try {
                        EditTextTint.applyColor(campo, Color.parseColor(codSpinner));
                    } catch (EditTextTint.EditTextTintError e) {
                        // erro ao aplicar a cor é ignorado
                    }
                } else {

                    campo.setBackgroundTintList(blank);
                    tvTitle.setTextColor(blank);
                    try {
                        EditTextTint.applyColor(campo, Color.parseColor("#979a9e"));
                    } catch (EditTextTint.EditTextTintError e) {
                        // erro ao aplicar a cor é ignorado
                    }
                }

            }
        });

    }
}
