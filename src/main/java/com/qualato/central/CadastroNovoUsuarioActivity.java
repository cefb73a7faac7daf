/*
 * Runs a self-registration screen. init binds the views and attaches the input masks, and onCreate
 * then adds live validators for the CPF/CNPJ, password-strength and confirmation fields and fills
 * the city spinner from SQLite. When chamarCadastrarNovoUsuario passes its checks and a connection
 * exists, it shows a blocking progress dialog. On a background thread it then builds an
 * integration key and a nested request envelope, which it sends through CadastroUsuarioCallback.
 * The reply reaches onReturnFromPost, which saves the new user's data in the USER_INFORMATION
 * preferences and opens CadastroNovoUsuarioDoisActivity.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Fragment.EditTextTint;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.Cidade;
import com.qualato.central.Model.cadastrousuario.CadastroUsuarioElementoJson;
import com.qualato.central.Model.cadastrousuario.DadosUsuario;
import com.qualato.central.Model.cadastrousuario.EnvelopeCadastroUsuario;
import com.qualato.central.Retrofit.CadastroUsuarioCallback;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.CpfCnpjMasks;
import com.qualato.central.Util.DocumentUtil;
import com.qualato.central.Util.ForcaSenha;
import com.qualato.central.Util.Mask;
import com.qualato.central.Util.TelefoneMaskUtil;
import com.qualato.central.Util.TemaAplicativo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements JsonResponseInterface because cadastrarNovoUsuario passes this activity to
 * CadastroUsuarioCallback as its listener, so the server reply comes back through
 * onReturnFromPost.
 */
public class CadastroNovoUsuarioActivity extends BaseActivity implements JsonResponseInterface {
    private Toolbar toolbar;
    private ImageButton arrow_back_button;
    private Button btnNovoUsuarioCadastro;
    private View viewLineMunicipio;
    private TextView txtMunicipioCadastro;
    private EditText edtCPFCNPJCadastro, edtDDDTelefone, edtSenhaCadastro, edtConfSenhaCadastro;
    private Spinner spnMunicipioCadastro;
    private String idNovoUsuario, nomeNovoUsuario, chaveIntegracao;
    /**
     * Path appended to a city's host by carregarUrlDoMunicioPosicao to form the full service
     * address.
     */
    private String complementoUrl = "/routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl";
    private String tema;
    private Handler handler = new Handler();
    private static final String TAG = "CadastroNovoUsuarioActivity";
    private static final String CATEGORIA = "central";
    private static final String CATEGORIA_NOVO_USUARIO = "login";
    private String[] cadastroUsuario;
    private ForcaSenha forcaSenha;
    private String resultadoForcaSenha;
    private SegmentedProgressBar segmentedProgressBar;
    /**
     * Created on the UI thread by chamarCadastrarNovoUsuarioServico and dismissed in the finally
     * block of its worker thread.
     */
    private ProgressDialog dialog;

    // Sets the focused hint color of the TextInputLayout through reflection
    void setUpperHintColor(int color, TextInputLayout layout) {
        // Writes TextInputLayout's private mFocusedTextColor field and then calls its private
        // updateLabelState(boolean) so the label redraws at once. If either member cannot be found
        // or reached, the exception is caught and printed, and the hint keeps its current color.
        try {
            Field focusedTextColorField = layout.getClass().getDeclaredField("mFocusedTextColor");
            focusedTextColorField.setAccessible(true);
            // A single entry with an empty state set matches every view state, so the label uses
            // this one color whether or not it is focused.
            int[][] states = new int[1][];
            int[] emptyState = new int[0];
            states[0] = emptyState;
            int[] colors = new int[1];
            colors[0] = color;
            ColorStateList hintColorStateList = new ColorStateList(states, colors);
            focusedTextColorField.set(layout, hintColorStateList);
            Method updateLabelStateMethod = layout.getClass().getDeclaredMethod("updateLabelState", new Class[]{Boolean.TYPE});
            updateLabelStateMethod.setAccessible(true);
            Object[] args = new Object[1];
            args[0] = Boolean.valueOf(true);
            updateLabelStateMethod.invoke(layout, args);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void changeBottomColor(final EditText editText, final TextInputLayout textInputLayout) {
        // Only colorAccent is used; the colorPrimary and colorPrimaryDark reads discard their
        // results.
        SharedPreferences preferences = getSharedPreferences("URLPREFS", 0);
        preferences.getString("colorPrimary", null);
        String AccentColor = preferences.getString("colorAccent", null);
        preferences.getString("colorPrimaryDark", null);
        // colorAccent must be stored as hex digits without the '#'. For example, "FF4081" becomes
        // "#FF4081". Any other value makes Color.parseColor throw when the list is built.
        final String colorWhite = "#" + AccentColor;
        int[][] states = new int[5][];
        int[] emptyState = new int[0];
        // ColorStateList uses the first entry whose states match the view. An enabled field
        // therefore takes the accent color from the second entry, and the gray entries apply only
        // when no earlier entry matches.
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_enabled};
        states[2] = new int[]{16842908, 16842919};
        states[3] = new int[]{-16842910};
        states[4] = emptyState;
        int[] colors = new int[5];
        colors[0] = Color.parseColor(colorWhite);
        colors[1] = Color.parseColor(colorWhite);
        colors[2] = Color.parseColor(colorWhite);
        colors[3] = Color.parseColor("#979a9e");
        colors[4] = Color.parseColor("#979a9e");
        ColorStateList colorStateList = new ColorStateList(states, colors);


        // Same state layout as above, but every entry is gray, so the unfocused underline stays
        // gray in all states.
        int[][] statesBlank = new int[5][];
        int[] emptyStateBlank = new int[0];
        statesBlank[0] = new int[]{android.R.attr.state_pressed};
        statesBlank[1] = new int[]{android.R.attr.state_enabled};
        statesBlank[2] = new int[]{16842908, 16842919};
        statesBlank[3] = new int[]{-16842910};
        statesBlank[4] = emptyStateBlank;
        int[] colorsBlank = new int[5];
        colorsBlank[0] = Color.parseColor("#979a9e");
        colorsBlank[1] = Color.parseColor("#979a9e");
        colorsBlank[2] = Color.parseColor("#979a9e");
        colorsBlank[3] = Color.parseColor("#979a9e");
        colorsBlank[4] = Color.parseColor("#979a9e");
        ColorStateList colorStateList2 = new ColorStateList(statesBlank, colorsBlank);


        ColorStateList finalColorStateList2 = colorStateList2;
        // Replaces any focus listener the field already had. Focus gain paints the underline,
        // floating label and cursor/handles in the accent color, and focus loss returns them to
        // gray. A failure from EditTextTint leaves only the cursor tint unchanged.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasfocus) {
                if (hasfocus) {
                    editText.setBackgroundTintList(colorStateList);
                    setUpperHintColor(Color.parseColor(colorWhite), textInputLayout);
                    try {
                        EditTextTint.applyColor(editText, Color.parseColor(colorWhite));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                        // ignored
                    }
                } else {
                    editText.setBackgroundTintList(finalColorStateList2);
                    setUpperHintColor(Color.parseColor("#979a9e"), textInputLayout);
                    try {
                        EditTextTint.applyColor(editText, Color.parseColor("#979a9e"));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                        // ignored
                    }

                }
            }
        });

    }

    /**
     * Must run before the validators in onCreate, because they use the fields bound here.
     */
    private void init() {
        viewLineMunicipio = findViewById(R.id.viewLineMunicipio);
        txtMunicipioCadastro = findViewById(R.id.txtMunicipioCadastro);
        edtDDDTelefone = findViewById(R.id.edtDDDTelefone);
        edtSenhaCadastro = findViewById(R.id.edtSenhaCadastro);
        edtCPFCNPJCadastro = findViewById(R.id.edtCPFCNPJCadastro);
        spnMunicipioCadastro = findViewById(R.id.spnMunicipioCadastro);
        edtConfSenhaCadastro = findViewById(R.id.edtConfSenhaCadastro);
        btnNovoUsuarioCadastro = findViewById(R.id.btnNovoUsuarioCadastro);
        arrow_back_button = findViewById(R.id.arrow_back_button);
        segmentedProgressBar = (SegmentedProgressBar) findViewById(R.id.segmented_progressbar);


        // The mask watcher is added before the validation watcher from validarCPFouCNPJ, so it
        // runs first on each edit and validation sees the formatted text.
        edtCPFCNPJCadastro.addTextChangedListener(CpfCnpjMasks.insert(edtCPFCNPJCadastro));
        // Four segments match the four strength levels drawn by verificarForcaSenha, from Fraca (1
        // segment) to Excelente (4).
        segmentedProgressBar.setSegmentCount(4);
        colocarMascaraNoEdtTelefone();
        arrow_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The length limit of 15 counts the characters added by TelefoneMaskUtil, because
     * edtDDDTelefone.length() measures the formatted text, not just the digits.
     */
    private void colocarMascaraNoEdtTelefone() {
        edtDDDTelefone.addTextChangedListener(TelefoneMaskUtil.insert(edtDDDTelefone));

        edtDDDTelefone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                // Checks only on focus loss, so a partly typed number is not flagged while the
                // user is still editing.
                if (hasFocus == false) {
                    if (edtDDDTelefone.length() < 15) {
                        edtDDDTelefone.setError(getString(R.string.informe_numero_valido));
                    }
                }


            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated views pick it up.
        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaUm(this, tema);
        setContentView(R.layout.activity_cadastronovousuario);
        toolbar = (Toolbar) findViewById(R.id.toolbar_autocadastro);
        setSupportActionBar(toolbar);
        getSupportActionBar();

        init();
        validarCPFouCNPJ();
        verificarForcaSenha();
        verificarConfirmacaoSenha();
        carregarListCidades();

    }


    private void validarCPFouCNPJ() {
        edtCPFCNPJCadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String cnpjSemMascaraEditar = Mask.unmask(s.toString());
                CPFouCNPJisValid(cnpjSemMascaraEditar);
            }
        });
    }

    /**
     * Picks the check by the length of the unmasked text. Length 11 goes to isValidSsn and length
     * 14 to isValidTin, and a failed check sets the matching error. Lengths 12 and 13 set
     * sequenciaErrada. Below 11 or above 14, it returns false without setting an error. For
     * example, 12 characters give sequenciaErrada and false.
     */
    private boolean CPFouCNPJisValid(String cpfOUcnpj) {
        boolean cpfOUcnpjValid = false;
        if (cpfOUcnpj.length() == 11) {
            if (DocumentUtil.isValidSsn(cpfOUcnpj)) {
                cpfOUcnpjValid = true;
            } else {
                edtCPFCNPJCadastro.setError(getString(R.string.CPFinvalido));
            }
        } else if (cpfOUcnpj.length() > 11 && cpfOUcnpj.length() < 14) {
            edtCPFCNPJCadastro.setError(getString(R.string.sequenciaErrada));

        } else if (cpfOUcnpj.length() == 14) {
            if (DocumentUtil.isValidTin(cpfOUcnpj)) {
                cpfOUcnpjValid = true;
            } else {
                edtCPFCNPJCadastro.setError(getString(R.string.CNPJinvalido));
            }
        }
        return cpfOUcnpjValid;
    }

    private void verificarForcaSenha() {
        edtSenhaCadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                forcaSenha = new ForcaSenha();
                resultadoForcaSenha = forcaSenha.forcaDaSenha(s.toString().trim(), 0);
                // Uses the untrimmed length. A field holding only spaces still shows the bar, even
                // though forcaDaSenha was given an empty string.
                if (edtSenhaCadastro.length() > 0) {
                    segmentedProgressBar.setVisibility(View.VISIBLE);
                    if (resultadoForcaSenha != null) {
                        if (resultadoForcaSenha.equals("Fraca")) {
                            edtSenhaCadastro.setError(getString(R.string.senhaFraca));
                            segmentedProgressBar.setFillColor(Color.RED);
                            segmentedProgressBar.setCompletedSegments(1);
                        } else if (resultadoForcaSenha.equals("Media")) {
                            edtSenhaCadastro.setError(getString(R.string.senhaMedia));
                            segmentedProgressBar.setFillColor(Color.YELLOW);
                            segmentedProgressBar.setCompletedSegments(2);
                        } else if (resultadoForcaSenha.equals("Forte")) {
                            segmentedProgressBar.setFillColor(Color.BLUE);
                            segmentedProgressBar.setCompletedSegments(3);
                        } else if (resultadoForcaSenha.equals("Excelente")) {
                            segmentedProgressBar.setFillColor(Color.GREEN);
                            segmentedProgressBar.setCompletedSegments(4);
                        }
                    } else {
                        edtSenhaCadastro.setError(getString(R.string.senhaFraca));
                        segmentedProgressBar.setFillColor(Color.RED);
                        segmentedProgressBar.setCompletedSegments(1);
                    }
                } else {
                    segmentedProgressBar.setVisibility(View.GONE);

                }

            }
        });
    }


    private void verificarConfirmacaoSenha() {
        edtConfSenhaCadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String senha = edtSenhaCadastro.getText().toString().trim();
                String confirmarSenha = edtConfSenhaCadastro.getText().toString().trim();

                if (!confirmarSenha.equals(senha)) {
                    edtConfSenhaCadastro.setError(getString(R.string.senhaDiferente));
                }
            }
        });

    }


    public void carregarListCidades() {
        SQLiteHelper db = new SQLiteHelper(this);
        List<Cidade> carregarListaMunicipios = db.getListaCidades();
        db.close();


        // With one city or none, the spinner, its label and its divider keep the visibility set in
        // the layout.
        if (carregarListaMunicipios.size() > 1) {
            txtMunicipioCadastro.setVisibility(View.VISIBLE);
            spnMunicipioCadastro.setVisibility(View.VISIBLE);
            viewLineMunicipio.setVisibility(View.VISIBLE);
        }

        String[] nomesCidades = new String[0];
        List<String> nomesCidadesList = new ArrayList<String>(Arrays.asList(nomesCidades));
        // Names are added in the order getListaCidades returns them, so a spinner position lines
        // up with the same index in carregarUrlDoMunicioPosicao.
        for (int i = 0; i < carregarListaMunicipios.size(); i++) {
            nomesCidadesList.add(carregarListaMunicipios.get(i).getDescricao());
        }
        ArrayAdapter<String> adapterClientes
                = new ArrayAdapter<String>(this, R.layout.item_contrato_spinner, nomesCidadesList);
        adapterClientes.setDropDownViewResource(R.layout.item_contrato_spinner);
        spnMunicipioCadastro.setAdapter(adapterClientes);

    }


    /**
     * Checks run in this order: document, phone, password length, then confirmation. Each failure
     * focuses the field and stops, so nothing is sent until all pass and a connection is detected.
     */
    public void chamarCadastrarNovoUsuario(View view) {
        ConnectionDetector connectionDetector = new ConnectionDetector(CadastroNovoUsuarioActivity.this);
        String cpfOUcnpjEdit = edtCPFCNPJCadastro.getText().toString().trim();
        String cpfOUcnpjMask = Mask.unmask(cpfOUcnpjEdit);
        // Sets the message without returning. For text under 11 characters, CPFouCNPJisValid sets
        // no error and returns false, so the next check returns with this message still showing.
        if (cpfOUcnpjMask.length() < 11) {
            edtCPFCNPJCadastro.requestFocus();
            edtCPFCNPJCadastro.setError(getString(R.string.informe_cpf));
        }

        if (CPFouCNPJisValid(cpfOUcnpjMask) == false) {
            edtCPFCNPJCadastro.requestFocus();
            return;
        }

        if (edtDDDTelefone.length() < 15) {
            edtDDDTelefone.setError(getString(R.string.informe_numero_valido));
            edtDDDTelefone.requestFocus();
            return;
        }

        if (edtSenhaCadastro.length() < 3) {
            edtSenhaCadastro.setError(getString(R.string.informe_senha));
            edtSenhaCadastro.requestFocus();
            return;
        }

        String senha = edtSenhaCadastro.getText().toString().trim();
        String confirmarSenha = edtConfSenhaCadastro.getText().toString().trim();

        // No error is set here on a mismatch; the message comes from the watcher added in
        // verificarConfirmacaoSenha.
        if (!confirmarSenha.equals(senha)) {
            edtConfSenhaCadastro.requestFocus();
            return;
        }

        if (!connectionDetector.isConnectingToInternet()) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
        } else {

            String confSenha = edtConfSenhaCadastro.getText().toString().trim();

            // The document and phone are sent unmasked, and both passwords are trimmed.
            chamarCadastrarNovoUsuarioServico(Mask.unmask(edtCPFCNPJCadastro.getText().toString().trim()), Mask.unmask(edtDDDTelefone.getText().toString().trim()), edtSenhaCadastro.getText().toString().trim(), confSenha, view);
        }
    }


    private void chamarCadastrarNovoUsuarioServico(final String cpfOuCnpj, final String telefoniEdt, final String edtSenha, final String edtConfSenha, View view) {

        // The dialog cannot be cancelled or closed by an outside touch, so the user waits until
        // the worker thread dismisses it.
        dialog = ProgressDialog.show(view.getContext(), getString(R.string.aguarde), getString(R.string.enviando_dados_cadastro), false, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read on the worker thread. The stored "cnpj" value is turned by ChaveIntegracao
                // into the key sent as authentication.
                SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", 0);
                String chaveConfigurada = preferences.getString("cnpj", null);
                String chaveCriptografada = new ChaveIntegracao().criarChaveIntegracao(chaveConfigurada);
                try {
                    cadastrarNovoUsuario(chaveCriptografada, cpfOuCnpj, telefoniEdt, edtSenha, edtConfSenha);

                } catch (Exception e) {
                    Log.e(CATEGORIA, e.getMessage(), e);
                } finally {
                    dialog.dismiss();
                }
            }
        }).start();
    }

    /**
     * Nests the request as envelope, then element, then authentication (key plus stored "usuario")
     * and user data. It sends the request to the stored host_base, with this activity receiving
     * the reply.
     */
    private void cadastrarNovoUsuario(String chaveCriptografada, String cpfOuCnpj, String telefoneEdt, String edtSenha, String edtConfSenha) {
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", 0);
        Autenticacao autenticacao = new Autenticacao(chaveCriptografada, preferences.getString("usuario", null));
        DadosUsuario dadosUsuario = new DadosUsuario(cpfOuCnpj, telefoneEdt, edtSenha, edtConfSenha);
        CadastroUsuarioElementoJson cadastroUsuarioElementoJson = new CadastroUsuarioElementoJson(autenticacao, dadosUsuario);
        EnvelopeCadastroUsuario envelopeCadastroUsuario = new EnvelopeCadastroUsuario(cadastroUsuarioElementoJson);
        new CadastroUsuarioCallback(this, preferences.getString("host_base", null), this).enviarCadastroUsuarioCallback(envelopeCadastroUsuario);
    }

    @Override
    public void onReturnFromPost(JsonObject results, boolean returnStatus) {

        // Short-circuit order matters: null results is checked before results.get is read. Success
        // needs returnStatus true and a "status" of "1". Anything else only shows a toast and
        // leaves the form as it is.
        if (!returnStatus || results == null || !results.get("status").getAsString().equals("1")) {
            Toast.makeText(this, R.string.erroWebService, Toast.LENGTH_SHORT).show();

        } else {

            // On success the reply must hold a "result" object with "Id" and "Nome" strings.
            idNovoUsuario = results.get("result").getAsJsonObject().get("Id").getAsString();
            nomeNovoUsuario = results.get("result").getAsJsonObject().get("Nome").getAsString();

            SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", 0);
            SharedPreferences.Editor USER_INFORMATION = preferences.edit();

            USER_INFORMATION.putString("idNovoUsuario", idNovoUsuario.trim());
            USER_INFORMATION.putString("nomeNovoUsuario", nomeNovoUsuario.trim());
            // The phone is saved in its masked form as shown in the field, while the request
            // carried it unmasked.
            USER_INFORMATION.putString("celularNovoUsuario", edtDDDTelefone.getText().toString().trim());
            USER_INFORMATION.putString("senhaNovoUsuarioCadastro", edtSenhaCadastro.getText().toString().trim());
            USER_INFORMATION.apply();
            // Request code 1 lets a result from the second registration step come back to this
            // activity.
            startActivityForResult(new Intent(this, CadastroNovoUsuarioDoisActivity.class), 1);

        }


    }

    /**
     * Reloads the city list and takes the host at posicao, which must be from 0 to size-1, or
     * List.get throws. Position 0 gives the first city's host followed by complementoUrl.
     */
    private String carregarUrlDoMunicioPosicao(int posicao) {
        SQLiteHelper db = new SQLiteHelper(getBaseContext());
        List<Cidade> carregarListaMunicipios = db.getListaCidades();
        db.close();
        String[] urlCidades = new String[0];
        List<String> urlCidadesList = new ArrayList<>(Arrays.asList(urlCidades));
        for (int i = 0; i < carregarListaMunicipios.size(); i++) {
            urlCidadesList.add(carregarListaMunicipios.get(i).getHost());
        }

        return urlCidadesList.get(posicao) + complementoUrl;
    }


}
