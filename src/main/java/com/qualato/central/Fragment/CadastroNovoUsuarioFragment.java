/*
 * Drives the first step of new-user registration: it attaches live checks to the document, phone,
 * password and confirmation fields, fills a municipality spinner from the local city table, and on
 * button press checks every field again before posting a registration envelope. The server reply
 * comes back through onReturnFromPost, which stores the new user's id, name, phone and password in
 * the USER_INFORMATION preferences and opens CadastroNovoUsuarioDoisActivity. init assigns every
 * view field, so each watcher and listener set up after it depends on init running first.
 * USER_INFORMATION also supplies the key input, user and host for the request, and URLPREFS
 * supplies theme colors.
 */
package com.qualato.central.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.CadastroNovoUsuarioDoisActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.Cidade;
import com.qualato.central.Model.cadastrousuario.CadastroUsuarioElementoJson;
import com.qualato.central.Model.cadastrousuario.DadosUsuario;
import com.qualato.central.Model.cadastrousuario.EnvelopeCadastroUsuario;
import com.qualato.central.R;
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
 * Implements JsonResponseInterface so that CadastroUsuarioCallback can hand the server reply back
 * to onReturnFromPost.
 */
public class CadastroNovoUsuarioFragment extends Fragment implements JsonResponseInterface {

    private Button btnNovoUsuarioCadastro;
    private EditText edtCPFCNPJCadastro, edtDDDTelefone, edtSenhaCadastro, edtConfSenhaCadastro;
    private String[] cadastroUsuario;
    private String idNovoUsuario, nomeNovoUsuario;
    private ProgressDialog dialog;
    private String resultadoForcaSenha;
    private ForcaSenha forcaSenha;
    private TextView txtMunicipioCadastro;
    private Spinner spnMunicipioCadastro;
    private String chaveIntegracao;
    private TextInputLayout txtCPFCNPJCadastro, txtDDDTelefone, txtSenhaCadastro, txtConfSenhaCadastro;
    private static final String CATEGORIA = "central";
    private static final String CATEGORIA_NOVO_USUARIO = "login";
    private Handler handler = new Handler();
    private static final String TAG = "CadastroNovoUsuarioActivity";
    private SegmentedProgressBar segmentedProgressBar;
    private View viewLineMunicipio;
    private ImageButton arrow_back_button;
    private Toolbar toolbar;
    private String tema;

    /**
     * Path appended to a municipality host by carregarUrlDoMunicioPosicao to form the full service
     * address.
     */
    private String complementoUrl = "/routerbox/ws_mobile_json/rbx_server_mobile.php?wsdl";

    public CadastroNovoUsuarioFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the fragment layout.
        View rootView = inflater.inflate(R.layout.fragment_cadastronovousuario, container, false);
        // The theme name comes from a string resource and is applied before any field is set up.
        tema = getResources().getString(R.string.temaISuper);
        // Chama a Função da Classe TemaAplicativo de acordo com o Tema escolhido no STRING
        new TemaAplicativo().escolhaTemaUm(getActivity(), tema);

        // Must come first: the following setup calls dereference the view fields assigned here.
        init(rootView);                 // Possui todos os campos e Instânciamento
        validarCPFouCNPJ();             // Essa função verifica conforme as informações do EditText, há um complemento "." + --- e validação do Campo referenciando o CPF ou o CNPJ
        verificarForcaSenha();          // Essa função será responsável em listar a força da senha
        verificarConfirmacaoSenha();
        carregarListCidades();

        return rootView;
    }

    /**
     * Paints the submit button with the stored primary color and gives all four text fields the
     * focus coloring of changeBottomColor. The stored colorPrimary has no leading '#', so one is
     * prepended for Color.parseColor, which throws IllegalArgumentException on text it cannot
     * parse.
     */
    private void setupMinhaTheme() {
        SharedPreferences settings = getActivity().getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
        String colorPrimary, colorPrimaryDark, colorAccent;
        colorPrimary = "#" + settings.getString("colorPrimary", null);
        colorPrimaryDark = settings.getString("colorPrimaryDark", null);
        colorAccent = settings.getString("colorAccent", null);
        btnNovoUsuarioCadastro.setBackgroundColor(Color.parseColor(colorPrimary));
        changeBottomColor(edtCPFCNPJCadastro, txtCPFCNPJCadastro);
        changeBottomColor(edtDDDTelefone, txtDDDTelefone);
        changeBottomColor(edtSenhaCadastro, txtSenhaCadastro);
        changeBottomColor(edtConfSenhaCadastro, txtConfSenhaCadastro);
    }

    /**
     * Looks up every view, attaches the document and phone masks, and hooks the submit button to
     * chamarCadastrarNovoUsuario.
     */
    private void init(View rootView) {
        viewLineMunicipio = rootView.findViewById(R.id.viewLineMunicipio);
        txtMunicipioCadastro = rootView.findViewById(R.id.txtMunicipioCadastro);
        edtDDDTelefone = rootView.findViewById(R.id.edtDDDTelefone);
        edtSenhaCadastro = rootView.findViewById(R.id.edtSenhaCadastro);
        edtCPFCNPJCadastro = rootView.findViewById(R.id.edtCPFCNPJCadastro);
        spnMunicipioCadastro = rootView.findViewById(R.id.spnMunicipioCadastro);
        edtConfSenhaCadastro = rootView.findViewById(R.id.edtConfSenhaCadastro);
        btnNovoUsuarioCadastro = rootView.findViewById(R.id.btnNovoUsuarioCadastro);
        segmentedProgressBar = rootView.findViewById(R.id.segmented_progressbar);
        txtCPFCNPJCadastro = rootView.findViewById(R.id.txtCPFCNPJCadastro);
        txtDDDTelefone = rootView.findViewById(R.id.txtDDDTelefone);
        txtSenhaCadastro = rootView.findViewById(R.id.txtSenhaCadastro);
        txtConfSenhaCadastro = rootView.findViewById(R.id.txtConfSenhaCadastro);
        // This masking watcher is added before the one in validarCPFouCNPJ, and a TextView
        // notifies watchers in the order they were added, so validation runs after the mask
        // watcher has run.
        edtCPFCNPJCadastro.addTextChangedListener(CpfCnpjMasks.insert(edtCPFCNPJCadastro));

        // Four segments, one per strength level mapped in verificarForcaSenha: Fraca 1, Media 2,
        // Forte 3, Excelente 4.
        segmentedProgressBar.setSegmentCount(4);

        colocarMascaraNoEdtTelefone();

        btnNovoUsuarioCadastro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chamarCadastrarNovoUsuario(view);
            }
        });
    }

    // --------------------------------------------------------------------  TELEFONE  ----------------------------------------------------------------------------------------

    private void colocarMascaraNoEdtTelefone() {
        edtDDDTelefone.addTextChangedListener(TelefoneMaskUtil.insert(edtDDDTelefone));

        // A view keeps only one focus listener, so a later setOnFocusChangeListener on
        // edtDDDTelefone, such as the one in changeBottomColor, would replace this check.
        edtDDDTelefone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                txtDDDTelefone.setErrorEnabled(false);

                // The error appears only when focus leaves the field with fewer than 15 characters
                // of masked text; gaining focus just clears it.
                if(!b && edtDDDTelefone.length() < 15) {

                    txtDDDTelefone.setErrorEnabled(true);
                    txtDDDTelefone.setError(getString(R.string.informe_numero_valido));
                }
            }
        });
    }

    // --------------------------------------------------------------------  REFERENTE A CPF OU CNPJ  ----------------------------------------------------------------------------------------

    private void validarCPFouCNPJ() {
        edtCPFCNPJCadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                // Validation works on the text after Mask.unmask, so the length rules in
                // CPFouCNPJisValid apply to that text.
                String cpfCnpj = Mask.unmask(editable.toString());
                CPFouCNPJisValid(cpfCnpj);
            }
        });
    }


    /**
     * Returns whether the unmasked document is acceptable, setting an error on txtCPFCNPJCadastro
     * for known bad cases. Length 11 goes to DocumentUtil.isValidSsn, length 14 to isValidTin, and
     * 12 or 13 is rejected with sequenciaErrada. Any other length, for example 5 while still
     * typing or 15, returns false with the error left cleared, so partial input shows no message.
     */
    private boolean CPFouCNPJisValid(String cpfCnpj) {
        txtCPFCNPJCadastro.setErrorEnabled(false);

        // Valida a quantidade de dígitos
        if (cpfCnpj.length() == 11) {
            if (!DocumentUtil.isValidSsn(cpfCnpj)) {
                txtCPFCNPJCadastro.setErrorEnabled(true);
                txtCPFCNPJCadastro.setError(getString(R.string.CPFinvalido));
                return false;
            } else {
                return true;
            }
        } else if (cpfCnpj.length() > 11 && cpfCnpj.length() < 14) {
            txtCPFCNPJCadastro.setErrorEnabled(true);
            txtCPFCNPJCadastro.setError(getString(R.string.sequenciaErrada));
            return false;
        }
        if ( (cpfCnpj.length()) == 14) {
            if (!DocumentUtil.isValidTin(cpfCnpj)) {
                txtCPFCNPJCadastro.setErrorEnabled(true);
                txtCPFCNPJCadastro.setError(getString(R.string.CNPJinvalido));
                return false;
            } else {
                    return true;
                }
            }

        // Reached only for lengths below 11 or above 14.
        return false;
    }

    // --------------------------------------------------------------------  REFERENTE A FORÇA DA SENHA  -------------------------------------------------------------------------------------------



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

                // A fresh ForcaSenha rates the trimmed text on every edit.
                forcaSenha = new ForcaSenha();
                txtSenhaCadastro.setErrorEnabled(false);
                resultadoForcaSenha = forcaSenha.forcaDaSenha(s.toString().trim(), 0);

                // The bar shows only while the field has text; emptying it hides the bar.
                if(edtSenhaCadastro.length() > 0) {

                    segmentedProgressBar.setVisibility(View.VISIBLE);
                    // The error slot is enabled for any non-empty password, but only Fraca, Media
                    // and a null rating set a message.
                    txtSenhaCadastro.setErrorEnabled(true);

                    // A null rating is handled like Fraca. A non-null rating other than the four
                    // handled words leaves the color and segment count as they were.
                    if(resultadoForcaSenha != null) {
                        if (resultadoForcaSenha.equals("Fraca")) {
                            txtSenhaCadastro.setError(getString(R.string.senhaFraca));
                            segmentedProgressBar.setFillColor(Color.RED);
                            segmentedProgressBar.setCompletedSegments(1);

                        } else if (resultadoForcaSenha.equals("Media"))  {
                            txtSenhaCadastro.setError(getString(R.string.senhaMedia));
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
                        txtSenhaCadastro.setError(getString(R.string.senhaFraca));
                        segmentedProgressBar.setFillColor(Color.RED);
                        segmentedProgressBar.setCompletedSegments(1);
                    }
                } else {
                    segmentedProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    // --------------------------------------------------------------------  VERIFICAR CONFIRMAÇÃO DE SENHA  ----------------------------------------------------------------------------------------

    private void  verificarConfirmacaoSenha() {

        edtConfSenhaCadastro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {

                // Both sides are trimmed, so "abc " matches "abc". This check runs only when the
                // confirmation field changes; chamarCadastrarNovoUsuario compares the two again
                // before sending.
                String senha = edtSenhaCadastro.getText().toString().trim();
                String confSenha = edtConfSenhaCadastro.getText().toString().trim();
                txtConfSenhaCadastro.setErrorEnabled(false);

                if(!confSenha.equals(senha)) {
                    txtConfSenhaCadastro.setErrorEnabled(true);
                    txtConfSenhaCadastro.setError(getString(R.string.senhaDiferente));
                }
            }
        });
    }

    // --------------------------------------------------------------------  CIDADE
    public void carregarListCidades() {

        String textoCidade;
        SQLiteHelper database = new SQLiteHelper(getActivity());
        List<Cidade> listaCidades = database.getListaCidades();
        database.close();

        // Label, spinner and divider are made visible only when the table holds more than one
        // city; with 0 or 1 they keep their layout visibility, though the spinner is still filled.
        if(listaCidades.size() > 1) {
            txtMunicipioCadastro.setVisibility(View.VISIBLE);
            spnMunicipioCadastro.setVisibility(View.VISIBLE);
            viewLineMunicipio.setVisibility(View.VISIBLE);
        }

        String[] cidadesSpinnerArray = new String[]{};
        List<String> cidadesSpinnerList = new ArrayList<>(Arrays.asList(cidadesSpinnerArray));

        // Descriptions are added in database order, the same order carregarUrlDoMunicioPosicao
        // uses for hosts, so one spinner position indexes both lists.
        for (int i = 0; i < listaCidades.size(); i++) {
            textoCidade = listaCidades.get(i).getDescricao();
            cidadesSpinnerList.add(textoCidade);
        }

        ArrayAdapter<String> spinnerContratosArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_contrato_spinner, cidadesSpinnerList);
        spinnerContratosArrayAdapter.setDropDownViewResource(R.layout.item_contrato_spinner);

        spnMunicipioCadastro.setAdapter(spinnerContratosArrayAdapter);
    }

    //--------------------------------------------------------------------Chamar Cadastrar Novo Usuario--------------------------------------------------------------------

    public void chamarCadastrarNovoUsuario(View view) {

        ConnectionDetector verificarConexao = new ConnectionDetector(getActivity());
        String cpfCnpj = Mask.unmask(edtCPFCNPJCadastro.getText().toString().trim());

        txtCPFCNPJCadastro.setErrorEnabled(false);
        txtDDDTelefone.setErrorEnabled(false);
        txtSenhaCadastro.setErrorEnabled(false);

        // Checks run in field order and stop at the first failure, focusing that field: document
        // length, document validity, phone length, password length, confirmation match. For
        // example, an unmasked document of 8 digits stops here with informe_cpf.
        if(cpfCnpj.length() < 11) {

            edtCPFCNPJCadastro.requestFocus();
            txtCPFCNPJCadastro.setErrorEnabled(true);
            txtCPFCNPJCadastro.setError(getString(R.string.informe_cpf));
            return;
        }

        // Rejects lengths 12, 13 and above 14, and documents that DocumentUtil refuses.
        if (!CPFouCNPJisValid(cpfCnpj)) {
            edtCPFCNPJCadastro.requestFocus();
            return;
        }

        // Se por ventura o telefone for menor que 15, deve emitir a msg e focar ele
        if(edtDDDTelefone.length() < 15) {

            txtDDDTelefone.setErrorEnabled(true);
            txtDDDTelefone.setError(getString(R.string.informe_numero_valido));
            edtDDDTelefone.requestFocus();
            return;
        }

        // At least 3 characters are required, counted on the raw text before trimming.
        if(edtSenhaCadastro.length() < 3) {

            txtSenhaCadastro.setErrorEnabled(true);
            txtSenhaCadastro.setError(getString(R.string.informe_senha));
            edtSenhaCadastro.requestFocus();
            return;
        }

        String senha = edtSenhaCadastro.getText().toString().trim();
        String confSenha = edtConfSenhaCadastro.getText().toString().trim();

        // A mismatch only moves focus; the message is the one the confirmation watcher already
        // set.
        if(!confSenha.equals(senha)) {

            edtConfSenhaCadastro.requestFocus();
            return;
        }

        // Without a connection nothing is sent and only a toast is shown.
        if(!verificarConexao.isConnectingToInternet()) {
            Toast.makeText(getActivity(), R.string.semConexao, Toast.LENGTH_SHORT).show();
        } else {
            String senhaStr = edtSenhaCadastro.getText().toString().trim();
            String confirmarSenhaStr = edtConfSenhaCadastro.getText().toString().trim();
            // Document and phone go out unmasked; both passwords go out trimmed.
            cadastrarNovoUsuario(Mask.unmask(edtCPFCNPJCadastro.getText().toString().trim()), Mask.unmask(edtDDDTelefone.getText().toString().trim()), senhaStr, confirmarSenhaStr);
        }

    }

    /**
     * Builds the request as nested objects: Autenticacao from a key that ChaveIntegracao derives
     * from the stored cnpj plus the stored usuario, and DadosUsuario from the form values, wrapped
     * in CadastroUsuarioElementoJson and then EnvelopeCadastroUsuario.
     */
    private void cadastrarNovoUsuario(String cnpj, String telefone, String senhaCadastro, String confSenha) {

        SharedPreferences settings1 = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao.criarChaveIntegracao(settings1.getString("cnpj", null)), settings1.getString("usuario", null));
        DadosUsuario dadosUsuario = new DadosUsuario(cnpj, telefone, senhaCadastro, confSenha);
        CadastroUsuarioElementoJson elementoJson = new CadastroUsuarioElementoJson(autenticacao, dadosUsuario);
        EnvelopeCadastroUsuario envelopeCadastroUsuario = new EnvelopeCadastroUsuario(elementoJson);
        // host_base selects the server; passing this lets the callback report back through
        // onReturnFromPost.
        CadastroUsuarioCallback cadastroUsuarioCallback = new CadastroUsuarioCallback(getActivity(), settings1.getString("host_base", null), this);
        cadastroUsuarioCallback.enviarCadastroUsuarioCallback(envelopeCadastroUsuario);
    }

    @Override
    public void onReturnFromPost(JsonObject jsonObj, boolean success) {

        // Only a successful call whose body has status "1" counts as a registration. Any other
        // status, or a failed call that still has a body, shows the body's erro_desc. A failed
        // call with no body shows nothing.
        if(success && jsonObj != null) {

            if(jsonObj.get("status").getAsString().equals("1")) {
                // Id and Nome are read from the result object and trimmed before being stored.
                idNovoUsuario = jsonObj.get("result").getAsJsonObject().get("Id").getAsString();
                nomeNovoUsuario = jsonObj.get("result").getAsJsonObject().get("Nome").getAsString();

                SharedPreferences.Editor edtShared = getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();

                edtShared.putString("idNovoUsuario", idNovoUsuario.trim());
                edtShared.putString("nomeNovoUsuario", nomeNovoUsuario.trim());
                // The phone is stored as the masked field text, unlike the unmasked value sent to
                // the server; the password is stored trimmed as typed.
                edtShared.putString("celularNovoUsuario", edtDDDTelefone.getText().toString().trim());
                edtShared.putString("senhaNovoUsuarioCadastro", edtSenhaCadastro.getText().toString().trim());

                // apply updates the in-memory preferences at once, so the next activity can read
                // these values immediately.
                edtShared.apply();

                Intent i = new Intent(getActivity(), CadastroNovoUsuarioDoisActivity.class);
                // Started through the host activity with request code 1, so the result arrives in
                // the activity's onActivityResult, not in this fragment.
                getActivity().startActivityForResult(i, 1);

            } else {
                Toast.makeText(getActivity(), jsonObj.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
            }
        } else if (jsonObj != null) {

            Toast.makeText(getActivity(), jsonObj.get("erro_desc").getAsString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the host of the city at the given spinner position plus complementoUrl. It relies on
     * the same database order as carregarListCidades. A position outside the list throws
     * IndexOutOfBoundsException.
     */
    private String carregarUrlDoMunicioPosicao(int posicao) {

        SQLiteHelper database = new SQLiteHelper(getActivity().getBaseContext());
        List<Cidade> listaCidades = database.getListaCidades();
        database.close();

        String[] cidadesSpinnerArray = new String[]{};
        List<String> cidadesSpinnerList = new ArrayList<>(Arrays.asList(cidadesSpinnerArray));

        for (int i = 0; i < listaCidades.size(); i++) {
            cidadesSpinnerList.add(listaCidades.get(i).getHost());
        }
        return (cidadesSpinnerList.get(posicao) + complementoUrl);
    }

    /**
     * Gives an EditText and its TextInputLayout the stored accent color while focused and the
     * fixed color #979a9e otherwise, switching on every focus change.
     */
    private void changeBottomColor(EditText edt, TextInputLayout txt) {

        SharedPreferences sharePref = getContext().getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
        String colorPrimary, colorPrimaryDark, colorAccent;
        colorPrimary = sharePref.getString("colorPrimary", null);
        // The stored accent has no leading '#', so one is prepended before parsing.
        colorAccent = "#" + sharePref.getString("colorAccent", null);
        colorPrimaryDark = sharePref.getString("colorPrimaryDark", null);

        // A ColorStateList uses the first row that matches, so an enabled field matches the second
        // row and gets the accent even when unfocused. The empty set at the end is the fallback
        // for everything else.
        int states[][] = {
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };

        int colors[] = {
                Color.parseColor(colorAccent),
                Color.parseColor(colorAccent),
                Color.parseColor(colorAccent),
                Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e"),
        };

        final ColorStateList enabledFocusedErrorState = new ColorStateList(states, colors);

        // The same state rows, but every state maps to the fixed color, used while unfocused.
        int states2[][] = {
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_enabled},
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        };

        int colors2[] = {
                Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e"),
        };

        final ColorStateList enabledFocusedErrorState2 = new ColorStateList(states2, colors2);

        // This replaces any focus listener already set on edt.
        edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    edt.setBackgroundTintList(enabledFocusedErrorState);
                    setUpperHintColor(Color.parseColor(colorAccent), txt);
                    try {
                        // An EditTextTintError is swallowed, so the background tint and hint color
                        // set just above still apply.
                        EditTextTint.applyColor(edt, Color.parseColor(colorAccent));
                    } catch (EditTextTint.EditTextTintError e) {
                    }
                } else {
                    edt.setBackgroundTintList(enabledFocusedErrorState2);
                    setUpperHintColor(Color.parseColor("#979a9e"), txt);
                    try {
                        EditTextTint.applyColor(edt, Color.parseColor("#979a9e"));
                    } catch (EditTextTint.EditTextTintError e) {
                    }
                }
            }
        });
    }


    /**
     * Sets the floating hint color by reflection. It writes a one-entry ColorStateList into the
     * field mFocusedTextColor declared on txt's runtime class, then calls that class's
     * updateLabelState(true) to redraw the label. getDeclaredField and getDeclaredMethod only see
     * members declared on that exact class. If they are absent, the exception is caught, its stack
     * trace is printed and the hint color stays as it was.
     */
    void setUpperHintColor(int color, TextInputLayout txt) {
        try {
            Field setField = txt.getClass().getDeclaredField("mFocusedTextColor");
            setField.setAccessible(true);
            ColorStateList set = new ColorStateList(new int[][]{new int[0]}, new int[]{color});
            setField.set(txt, set);
            Method updateLabel = txt.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            updateLabel.setAccessible(true);
            updateLabel.invoke(txt, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
