/*
 * Lets a customer open a new support request: it loads the customer's contracts, contacts, topics
 * and flows from the server, shows them in spinners, and submits the chosen values with a typed
 * subject. Loading runs on a background thread started by carregarCampos, both from onResume and
 * from the type spinner. The server's answer arrives through onReturnFromPost(JsonObject,
 * boolean), which refills the shared lists and rebuilds the adapters. Selection listeners copy the
 * picked items into the m...Selecionado fields. When the send menu item is chosen,
 * solicitarNovoAtt reads those fields on another thread, and the outcome comes back through
 * onReturnFromPost(boolean, String).
 */
package com.qualato.central;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Fragment.EditTextTint;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.SolicitarNovoAtendimento.DadosAtendimento;
import com.qualato.central.Model.SolicitarNovoAtendimento.EnvelopeSolicitarNovoAtendimento;
import com.qualato.central.Model.SolicitarNovoAtendimento.SolicitarNovoAtendimento;
import com.qualato.central.Model.carregarcamposatendimento.CamposAtendimentoElementoJson;
import com.qualato.central.Model.carregarcamposatendimento.EnvelopeCamposAtendimento;
import com.qualato.central.Model.post.CamposAtendimento;
import com.qualato.central.Model.post.ComplementoCarregarCampos;
import com.qualato.central.Model.post.Contato;
import com.qualato.central.Model.post.Contrato;
import com.qualato.central.Model.post.Fluxo;
import com.qualato.central.Model.post.FluxoTopico;
import com.qualato.central.Model.post.Topico;
import com.qualato.central.Retrofit.EnviarCarregamentoCamposAtendimento;
import com.qualato.central.Retrofit.EnviarSolicitarNovoAtendimento;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements Runnable so that new Thread(this) runs the submission in run(). Implements
 * JsonResponseInterface so the Retrofit helpers can hand the field-load and submission results
 * back to this screen.
 */
public class SolicitarAtendimentoActivity extends BaseActivity implements Runnable, JsonResponseInterface {
    /**
     * Log tag used only for lifecycle messages from onCreate and onStart.
     */
    private static final String CICLO_DE_VIDA = "ciclo";

    /**
     * Log tag shared by the field-loading thread and the submission thread.
     */
    private static final String CATEGORIA_CARREGAR_CAMPOS = "carregar";
    /**
     * Serves as the "no value" marker: a blank request type, a blank contact id, and the number of
     * the placeholder contract at the top of the contract list.
     */
    private static final String CAMPO_VAZIO = "";
    /**
     * These three codes are what itemAtend is set to when type spinner positions 3, 2 and 1 are
     * picked, and that value is sent both when loading fields and when submitting.
     */
    public static final String COMERCIAL = "C";
    public static final String ADMINISTRATIVO_FINANCEIRO = "A";
    public static final String TECNICO = "T";

    private List<Contato> mContatos;
    private List<Topico> mTopicos;
    private List<Fluxo> mFluxos;
    private List<Contrato> mContratos;
    /**
     * Parsed "result" array of the last successful load; only its first element is ever read.
     */
    private List<CamposAtendimento> mCamposCarregados;
    private List<ComplementoCarregarCampos> mComplementos;
    /**
     * Topics and flows merged into one sorted list that backs the topic spinner. Entries are
     * tagged "T" for topics and "F" for flows.
     */
    private List<FluxoTopico> mFluxosTopicos;

    private String chaveIntegracao;
    /**
     * Request-type code sent to the server. It stays null until the type spinner reports a
     * selection, so a load started from onResume before that sends a null type.
     */
    private String itemAtend;
    /**
     * Holds the sending progress dialog, which the sending thread dismisses when it finishes;
     * each loading thread dismisses the dialog it showed.
     */
    private ProgressDialog dialog;

    private Spinner spnTipoAtendimentoSolicitar;
    private Spinner spnContatoSolicitar;
    private Spinner spnContratoSolicitar;
    private Spinner spnTopicoSolicitar;

    /**
     * These three are filled by the spinner listeners and read by solicitarNovoAtt. A null value
     * means nothing usable was chosen, and the request then carries a blank or null value.
     */
    private Contato mContatoSelecionado;
    private Contrato mContratoSelecionado;
    private FluxoTopico mTopicoSelecionado;

    private String[] solicitar;

    private EditText edtAssuntoSolicitar;

    private Button btnAdicionarContatoSolicitar;
    private Button btnEnviarDadosSolicitar;
    private String tema;


    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be applied before setContentView, because views take their styling from
        // the theme that is active when they are inflated.
        tema = this.getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_solicitar_atendimento);
        setupActionBar();

        inicializarDados();
        inicializarLayout();

        //Se veio do Chat, oculta a seleção de contatos.
        final Intent i = getIntent();
        // Any non-null "fromChat" extra counts as coming from the chat; solicitarNovoAtt and
        // onReturnFromPost test the same extra.
        String extra = i.getStringExtra("fromChat");
        if (extra != null) {
            ((LinearLayout) findViewById(R.id.linearContatos)).setVisibility(View.GONE);
        }


        btnAdicionarContatoSolicitar.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
        Log.i(CICLO_DE_VIDA, "onCreate");
    }

    /**
     * Creates the lists once. The adapters and the contact-screen extra hold these same list
     * objects, so later loads clear and refill them rather than replacing them.
     */
    private void inicializarDados() {
        mContratos = new ArrayList<>();
        mContatos = new ArrayList<>();
        mTopicos = new ArrayList<>();
        mFluxos = new ArrayList<>();
        mFluxosTopicos = new ArrayList<>();
        mComplementos = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fields are reloaded on every resume, so contacts added on the add-contact screen show up
        // when the user returns here.
        carregarCampos(SolicitarAtendimentoActivity.this);
    }


    private void carregarCampos(final Context context) {
        // The dialog can't be cancelled by the user. It goes away only when the worker thread
        // below finishes.
        final ProgressDialog dialogCarregando = ProgressDialog.show(context, getString(R.string.aguarde), getString(R.string.carregando_campos), false, true);
        dialogCarregando.setCanceledOnTouchOutside(false);
        dialogCarregando.setCancelable(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                //Variáveis para carregar os campos.
                SharedPreferences pref = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                // The integration key is derived from the stored "cnpj" preference, and the
                // customer code defaults to 0 when it was never saved.
                String chave = new ChaveIntegracao().criarChaveIntegracao(pref.getString("cnpj", null));
                int idCustomer = pref.getInt("codigo_cliente", 0);
                try {
                    // Sends the current itemAtend, so the server returns the fields that belong to
                    // the selected request type.
                    carregarCamposAtendimento(chave, idCustomer, itemAtend);
                } catch (Exception e) {
                    Log.d(CATEGORIA_CARREGAR_CAMPOS, "Deu ruim: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Runs in finally so the dialog is dismissed both after a normal return and
                    // after an exception, as soon as carregarCamposAtendimento returns.
                    dialogCarregando.dismiss();
                }
            }
        }).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart rather than in inicializarLayout. Each onStart replaces the
        // previous listener, since a spinner keeps only one.
        spnTipoAtendimentoSolicitar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                int errorPreference = preferences.getInt("error", 0);

                Log.i("pref", "pref: " + errorPreference);
                ConnectionDetector connectionDetector = new ConnectionDetector(getBaseContext());
                // Position 0 is the blank entry and sets an empty type. Positions 1, 2 and 3 map
                // to TECNICO, ADMINISTRATIVO_FINANCEIRO and COMERCIAL. Any higher position leaves
                // itemAtend as it was.
                if (i == 0) {
                    itemAtend = CAMPO_VAZIO;
                } else {
                    // Any non-blank type enables the topic spinner. Later, updateAdapters enables
                    // or disables it again based on whether the reloaded list is empty.
                    spnTopicoSolicitar.setEnabled(true);
                    if (i == 1) {
                        itemAtend = TECNICO;
                    } else if (i == 2) {
                        itemAtend = ADMINISTRATIVO_FINANCEIRO;
                    } else if (i == 3) {
                        itemAtend = COMERCIAL;
                    }
                }
                // Without a connection the fields are not reloaded. A stored "error" preference of
                // 1 also blocks the reload even when a connection exists.
                if (!connectionDetector.isConnectingToInternet()) {
                    Toast.makeText(getBaseContext(), R.string.semConexao, Toast.LENGTH_SHORT).show();
                } else if (errorPreference != 1) {
                    carregarCampos(view.getContext());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(getBaseContext(), "Teste", Toast.LENGTH_SHORT).show();
            }
        });
        Log.i(CICLO_DE_VIDA, "onStart");

    }

    /**
     * Caches the views and attaches the contract, contact and topic listeners. It must run after
     * setContentView so that findViewById can find the views.
     */
    private void inicializarLayout() {
        spnTipoAtendimentoSolicitar = (Spinner) findViewById(R.id.spnTipoAtendimentoSolicitar);
        spnContatoSolicitar = (Spinner) findViewById(R.id.spnContatoSolicitar);
        spnContratoSolicitar = (Spinner) findViewById(R.id.spnContratoSolicitar);
        spnTopicoSolicitar = (Spinner) findViewById(R.id.spnTopicoSolicitar);
        edtAssuntoSolicitar = (EditText) findViewById(R.id.edtAssuntoSolicitar);
        btnAdicionarContatoSolicitar = (Button) findViewById(R.id.btnAdicionarContatoSolicitar);

        spnContratoSolicitar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder contract at index 0 has an empty number, so choosing it leaves
                // mContratoSelecionado null and the request is sent without a contract number.
                final Contrato contrato = (Contrato) spnContratoSolicitar.getSelectedItem();
                mContratoSelecionado = null;
                if (contrato == null || contrato.getNumero().isEmpty()) {
                    return;
                }
                // Matching is by contract number, and the first match wins.
                for (Contrato contratoAtual : mContratos) {
                    if (contratoAtual.getNumero().equals(contrato.getNumero())) {
                        mContratoSelecionado = contratoAtual;
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnContatoSolicitar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selection is matched by comparing the spinner item's toString with each
                // contact's getNomeContato.
                String nomeContato = spnContatoSolicitar.getSelectedItem().toString();
                if (nomeContato == null) {
                    return;
                } else {
                    // There is no break, so with duplicate names the last matching contact wins.
                    // If nothing matches, the previous selection is kept.
                    for (Contato contatoAtual : mContatos) {
                        if (contatoAtual.getNomeContato().equals(nomeContato)) {
                            mContatoSelecionado = contatoAtual;
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnTopicoSolicitar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The topic is matched by comparing the spinner item's toString with getDescricao.
                // As with contacts, the last match wins and a miss keeps the previous selection.
                String topico = spnTopicoSolicitar.getSelectedItem().toString();
                if (topico == null) {
                    return;
                } else {
                    for (FluxoTopico topicoAtual : mFluxosTopicos) {
                        if (topicoAtual.getDescricao().equals(topico)) {
                            mTopicoSelecionado = topicoAtual;
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds all three adapters around the shared lists so the spinners show the latest load.
     * Each spinner is disabled when its list is empty. The contract list always holds at least the
     * placeholder after a successful load.
     */
    private void updateAdapters() {
        ArrayAdapter<Contrato> contratoAdapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, mContratos);
        contratoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnContratoSolicitar.setAdapter(contratoAdapter);
        if (!mContratos.isEmpty()) {
            spnContratoSolicitar.setEnabled(true);
        } else {
            spnContratoSolicitar.setEnabled(false);
        }

        ArrayAdapter<Contato> contatoAdapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, mContatos);
        contatoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnContatoSolicitar.setAdapter(contatoAdapter);
        if (!mContatos.isEmpty()) {
            spnContatoSolicitar.setEnabled(true);
        } else {
            spnContatoSolicitar.setEnabled(false);
        }

        ArrayAdapter<FluxoTopico> topicoAdapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, mFluxosTopicos);
        topicoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnTopicoSolicitar.setAdapter(topicoAdapter);
        if (!mFluxosTopicos.isEmpty()) {
            spnTopicoSolicitar.setEnabled(true);
        } else {
            spnTopicoSolicitar.setEnabled(false);
        }
    }

    /**
     * mComplementos is always the ArrayList created in inicializarDados, so the cast to
     * Serializable holds. The add-contact screen receives the complements as they stood when it
     * was launched.
     */
    public void iniciarTelaAdicionarContato(View view) {
        Intent adicionarContato = new Intent(this, AdicionarContatoAcitivty.class);
        adicionarContato.putExtra("AdicionarContato_Extra", (Serializable) mComplementos);
        startActivity(adicionarContato);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_enviar_dados, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The home arrow closes the screen. The send item starts a submission only when a connection
     * exists, the trimmed subject is not empty, and the type spinner's selected item is not equal
     * to the empty string.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.menuEnviarDados) {
            if (!new ConnectionDetector(this).isConnectingToInternet()) {
                Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
                Toast.makeText(this, "Preencha os campos corretamente", Toast.LENGTH_SHORT).show();
            } else {
                if (edtAssuntoSolicitar.getText().toString().trim().length() > 0 &&
                        !spnTipoAtendimentoSolicitar.getSelectedItem().equals("")) {
                    // The dialog is stored in the shared field so that run() can dismiss it after
                    // the submission call returns.
                    dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.enviando_dados), false, true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    // Runs run() on a new thread, so the network submission does not block the UI
                    // thread.
                    new Thread(this).start();
                    Log.i(CATEGORIA_CARREGAR_CAMPOS, "Iniciando uma nova Thread");
                } else {
                    edtAssuntoSolicitar.requestFocus();
                    Toast.makeText(this, "Preencha os campos corretamente", Toast.LENGTH_SHORT).show();
                }
            }

        }
        // Every branch falls through to the superclass, so items not handled here keep their
        // default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void run() {

        // The integration key is computed from the stored "cnpj" before each submission and kept
        // in chaveIntegracao.
        SharedPreferences pref = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        //Gerando a chave a partir do CNPJ que esta nas prefs.
        chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(pref.getString("cnpj", null));

        // Any exception from building or sending the request is logged. The finally block still
        // dismisses the progress dialog.
        try {
            solicitarNovoAtt();
        } catch (Exception e) {
            Log.e(CATEGORIA_CARREGAR_CAMPOS, e.getMessage(), e);
        } finally {
            dialog.dismiss();
        }


    }

    /**
     * Shows the server's error text in a dialog that can only be closed with its OK button, since
     * setCancelable(false) blocks back-press and outside-touch dismissal.
     */
    private void alertCustomizadoJaExiste(String mensagem) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(R.string.aviso);
        alert.setMessage(mensagem);
        alert.setCancelable(false);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alert.show();
    }


    //Método para mudar a cor do bottom bar assim que selecionado a caixa de texto.
    private void changeBottomColor(final EditText x) {
        // The accent color is read from the URLPREFS preferences and prefixed with "#".
        // Color.parseColor throws IllegalArgumentException when the result is not a valid color
        // string.
        SharedPreferences pref = getSharedPreferences("URLPREFS", MODE_PRIVATE);
        pref.getString("colorPrimary", null);
        String colorAccent = "#" + pref.getString("colorAccent", null);
        pref.getString("colorPrimaryDark", null);

        // ColorStateList uses the first state set that matches the view, so the order matters. In
        // colorStateList, a pressed or enabled field gets the accent color, and a disabled field
        // or the default case gets light grey.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed}, // focused and pressed
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}  // default
        };

        int[] colors = new int[]{
                Color.parseColor(colorAccent),
                Color.parseColor(colorAccent),
                Color.parseColor(colorAccent),
                Color.parseColor("#d3d3d3"),
                Color.parseColor("#d3d3d3"),
        };

        final ColorStateList colorStateList = new ColorStateList(states, colors);
        states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed}, // focused and pressed
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{}  // default
        };

        // The second list is grey in every state and is used while the field is not focused.
        colors = new int[]{
                Color.parseColor("#d3d3d3"),
                Color.parseColor("#d3d3d3"),
                Color.parseColor("#d3d3d3"),
                Color.parseColor("#d3d3d3"),
                Color.parseColor("#d3d3d3"),
        };

        final ColorStateList colorStateBlank = new ColorStateList(states, colors);


        // Focus swaps the background tint between the two lists. EditTextTint then recolors the
        // field with the accent color on focus and with a darker grey otherwise.
        x.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    x.setBackgroundTintList(colorStateList);

                    try {
                        EditTextTint.applyColor(x, Color.parseColor(colorAccent));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                        // Falha ao aplicar a cor é ignorada.
                    }
                } else {

                    x.setBackgroundTintList(colorStateBlank);

                    try {
                        EditTextTint.applyColor(x, Color.parseColor("#979a9e"));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                        // Falha ao aplicar a cor é ignorada.
                    }
                }

            }
        });

    }

    /**
     * Builds the submission envelope from the selection fields and the stored preferences, then
     * hands it to EnviarSolicitarNovoAtendimento. Because it runs on the submission thread, the
     * fields it reads are the ones the listeners last set on the UI thread.
     */
    private void solicitarNovoAtt() {
        String idContato = CAMPO_VAZIO;
        String identificador = null;

        Intent i = getIntent();
        String nomeFragmento = i.getStringExtra("fromChat");

        // When the screen was opened from the chat, the contact id comes from ChatCentral and the
        // identifier "S" is sent. Otherwise the selected contact's code is used, or an empty id if
        // none was matched.
        if (nomeFragmento != null) {
            idContato = String.valueOf(ChatCentral.getInstance().getContatoId());
            identificador = "S";
        } else {
            if (mContatoSelecionado != null) {
                idContato = mContatoSelecionado.getCodigoContato();
            }
        }

        //Montando o objeto para request
        SharedPreferences pref = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        String chave = new ChaveIntegracao().criarChaveIntegracao(pref.getString("cnpj", null));
        // The stored "usuario" preference fills both the second argument of Autenticacao and the
        // contact user field.
        String pass = pref.getString("usuario", null);
        Autenticacao autenticacao = new Autenticacao(chave, pass);
        int idCliente = pref.getInt("codigo_cliente", 0);
        String usuarioContato = pref.getString("usuario", null);

        // The selected entry's code is parsed as an int and sent as both idTopico and idFluxo.
        // With no selection, both are 0 and the type is null. A non-numeric code makes parseInt
        // throw, and run() catches and logs that exception.
        int idTopico = mTopicoSelecionado == null ? 0 : Integer.parseInt(mTopicoSelecionado.getCodigo());
        // Null when the placeholder or nothing was chosen, as set by the contract listener.
        String numeroContrato = mContratoSelecionado == null ? null : mContratoSelecionado.getNumero();
        String assuntoAtendimento = edtAssuntoSolicitar.getText().toString();

        String tipoAtendimento = mTopicoSelecionado == null ? null : mTopicoSelecionado.getTipoAbertura();
        int idFluxo = mTopicoSelecionado == null ? 0 : Integer.parseInt(mTopicoSelecionado.getCodigo());
        DadosAtendimento dadosAtendimento =
                new DadosAtendimento(idCliente, usuarioContato, itemAtend,
                        idTopico, idContato, numeroContrato, assuntoAtendimento, identificador,
                        tipoAtendimento, idFluxo);
        // The request is nested as envelope, then request, then authentication plus data, and the
        // envelope is what gets sent.
        SolicitarNovoAtendimento solicitarNovoAtendimento = new SolicitarNovoAtendimento(autenticacao, dadosAtendimento);
        EnvelopeSolicitarNovoAtendimento envelopeSolicitarNovoAtendimento =
                new EnvelopeSolicitarNovoAtendimento(solicitarNovoAtendimento);
        // The server base URL comes from the "host_base" preference, the same one the field load
        // uses.
        String baseUrl = pref.getString("host_base", null);

        new EnviarSolicitarNovoAtendimento(baseUrl, SolicitarAtendimentoActivity.this)
                .enviarSolicitarNovoAtendimentoCallback(envelopeSolicitarNovoAtendimento);
    }

    /**
     * Callback for the submission result. On success it shows a toast and closes the screen; if
     * the screen was opened from the chat, it first opens BeforeChatActivity. On failure it keeps
     * the screen open and shows the server message in an alert.
     */
    public void onReturnFromPost(boolean sucesso, String messageErro) {
        if (sucesso) {
            Toast.makeText(this, R.string.solicitarSucesso, Toast.LENGTH_SHORT).show();
            final Intent intent = getIntent();
            final String extra = intent.getStringExtra("fromChat");
            if (extra != null) {
                startActivity(new Intent(SolicitarAtendimentoActivity.this, BeforeChatActivity.class));
                finish();
            }
            finish();
        } else {
            alertCustomizadoJaExiste(messageErro);
        }
    }

    /**
     * Builds the field-load envelope from the integration key, the stored user, the customer code
     * and the request type. The answer arrives through onReturnFromPost(JsonObject, boolean).
     */
    private void carregarCamposAtendimento(String chaveIntegracao, int idCustomer, String tipoAtendimento) {
        SharedPreferences pref = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, pref.getString("usuario", null));
        // Uses the DadosAtendimento from the carregarcamposatendimento package, which carries only
        // the customer code and the type. It is a different class from the submission's
        // DadosAtendimento.
        com.qualato.central.Model.carregarcamposatendimento.DadosAtendimento dados =
                new com.qualato.central.Model.carregarcamposatendimento.DadosAtendimento(idCustomer, tipoAtendimento);
        CamposAtendimentoElementoJson camposAtendimentoElementoJson = new CamposAtendimentoElementoJson(autenticacao, dados);
        EnvelopeCamposAtendimento envelopeCamposAtendimento = new EnvelopeCamposAtendimento(camposAtendimentoElementoJson);
        String baseUrl = pref.getString("host_base", null);
        new EnviarCarregamentoCamposAtendimento(baseUrl, SolicitarAtendimentoActivity.this)
                .enviarCarregamentoCamposAtendimento(envelopeCamposAtendimento);
    }

    /**
     * Callback for the field load. It needs success, a non-null body and a "status" of "1";
     * otherwise it only shows a toast and the lists keep their previous contents.
     */
    @Override
    public void onReturnFromPost(final JsonObject jsonObject, boolean sucesso) {
        if (sucesso && jsonObject != null && jsonObject.get("status").getAsString().equals("1")) {
            JsonArray array = jsonObject.get("result").getAsJsonArray();
            final Type type = new TypeToken<List<CamposAtendimento>>() {
            }.getType();
            // Gson maps the "result" array onto a list of CamposAtendimento. Only element 0 is
            // used below, so an empty array would make get(0) throw.
            mCamposCarregados = new Gson().fromJson(array, type);

            // A contract with an empty number is always placed first so the spinner starts with a
            // blank choice. The contract listener treats this empty number as "no contract".
            mContratos.clear();
            Contrato mContrato = new Contrato();
            mContrato.setNumero(CAMPO_VAZIO);
            mContratos.add(mContrato);
            mContratos.addAll(mCamposCarregados.get(0).getContratos());
            //Validacao caso apenas tenha 1 contrato ocultar o campo.
            if (mContratos.size() == 1) {
                // A size of 1 means the server sent no contracts and only the placeholder is left.
                // Nothing in this class makes the row visible again once it has been hidden.
                findViewById(R.id.linearContrato).setVisibility(View.GONE);
            }
            // Each list is cleared and refilled in place, because the adapters and the add-contact
            // extra refer to these same list objects.
            mContatos.clear();
            mContatos.addAll(mCamposCarregados.get(0).getContatos());

            mComplementos.clear();
            mComplementos.addAll(mCamposCarregados.get(0).getComplementos());

            mTopicos.clear();
            mTopicos.addAll(mCamposCarregados.get(0).getTopicos());

            mFluxos.clear();
            mFluxos.addAll(mCamposCarregados.get(0).getFluxos());

            // Topics are wrapped with "T" and flows with "F". For example, 2 topics and 1 flow
            // give 3 entries in the topic spinner.
            mFluxosTopicos.clear();
            for (Topico topico : mTopicos) {
                FluxoTopico fluxoTopico = new FluxoTopico(
                        topico.getCodigoTopico(), topico.getDescricaoTopico(), "T");
                mFluxosTopicos.add(fluxoTopico);
            }
            for (Fluxo fluxo : mFluxos) {
                FluxoTopico fluxoTopico = new FluxoTopico(
                        fluxo.getCodigoFluxo(), fluxo.getDescricaoFluxo(), "F");
                mFluxosTopicos.add(fluxoTopico);
            }
            // The order comes from FluxoTopico's own comparison, so topics and flows can end up
            // interleaved.
            Collections.sort(mFluxosTopicos);

            // Called last so the adapters are built from the fully refilled lists.
            updateAdapters();
        } else {
            Toast.makeText(this, R.string.naoCarregouCampos, Toast.LENGTH_SHORT).show();
        }
    }
}
