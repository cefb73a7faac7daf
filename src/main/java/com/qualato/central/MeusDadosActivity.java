/*
 * Shows the customer's registration data from the local SQLite store and sends an edited email and
 * three phone numbers to the server. onCreate applies the theme before inflating the layout, wires
 * the Save button, then initDados loads the record and fills the fields. Save runs validarCampos
 * and, if every check passes, opens a non-cancellable progress dialog before
 * alterarDadosCadastrais strips the phone masks and sends the request through
 * AlteracaoDadosCadastraisCallback, which receives this activity. fecharDialog dismisses that
 * dialog, so it depends on salvar having created it first.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.BuscarCadastroClientes;
import com.qualato.central.Model.alterarDadosCadastrais.AlteracaoDadosCadastrais;
import com.qualato.central.Model.alterarDadosCadastrais.AlteracaoDadosCadastraisCallback;
import com.qualato.central.Model.alterarDadosCadastrais.DadosDocumentosCliente;
import com.qualato.central.Model.alterarDadosCadastrais.EnvelopeAlteracaoDadosCadastrais;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TelefoneMaskUtil;
import com.qualato.central.Util.TemaAplicativo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MeusDadosActivity extends BaseActivity {

    private String tema;
    private ProgressDialog mProgressDialogDados;
    /**
     * Record loaded in initDados; when null, the fields stay empty.
     */
    private BuscarCadastroClientes mDadosCadastrais;
    private EditText etNome, etEmail, etTelResidencial, etTelComercial;
    private EditText etTelCelular, etEndereco;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tema = getResources().getString(R.string.temaISuper);
        // Called before setContentView so any theme it applies reaches the inflated views.
        new TemaAplicativo().escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_meus_dados);
        setupActionBar();

        ((Button) findViewById(R.id.btnSalvar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvar();
            }
        });
        // Runs after the listener is set. It must come after setContentView because it looks up
        // the views.
        initDados();
    }

    private void initDados(){
        // The "codigo" extra is the lookup key; the query must return at least one row, or get(0)
        // throws.
        String cnpj = getIntent().getStringExtra("codigo");
        SQLiteHelper dbHelper = new SQLiteHelper(getBaseContext());
        mDadosCadastrais = (BuscarCadastroClientes) dbHelper.pesquisarPorCodigo(cnpj).get(0);

        etNome = (EditText) findViewById(R.id.etNome);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etTelResidencial = (EditText) findViewById(R.id.etTelResidencial);
        etTelComercial = (EditText) findViewById(R.id.etTelComercial);
        etTelCelular = (EditText) findViewById(R.id.etTelCelular);
        etEndereco = (EditText) findViewById(R.id.etEndereco);

        // Mask watchers are attached before the stored numbers are set, so setText also passes the
        // loaded numbers through the mask.
        etTelResidencial.addTextChangedListener(TelefoneMaskUtil.insert(etTelResidencial));
        etTelComercial.addTextChangedListener(TelefoneMaskUtil.insert(etTelComercial));
        etTelCelular.addTextChangedListener(TelefoneMaskUtil.insert(etTelCelular));

        if (mDadosCadastrais != null) {
            // A null field is left empty rather than shown as text.
            etNome.setText(textoOuVazio(mDadosCadastrais.getNome()));
            etEndereco.setText(textoOuVazio(mDadosCadastrais.getEndereco()));
            etTelComercial.setText(textoOuVazio(mDadosCadastrais.getTelComercial()));
            etTelResidencial.setText(textoOuVazio(mDadosCadastrais.getTelResidencial()));
            etTelCelular.setText(textoOuVazio(mDadosCadastrais.getTelCelular()));
            etEmail.setText(textoOuVazio(mDadosCadastrais.getEmail()));
        }
    }

    /**
     * Values other than null go through String.valueOf, so a stored number 123 shows as "123".
     */
    private static String textoOuVazio(Object valor) {
        return valor == null ? "" : String.valueOf(valor);
    }

    private void salvar(){
        if (validarCampos()) {
            // Indeterminate and not cancellable, so it stays up until fecharDialog is called.
            mProgressDialogDados = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.salvando_dados), true, false);
            mProgressDialogDados.setCanceledOnTouchOutside(false);
            mProgressDialogDados.setCancelable(false);
            mProgressDialogDados.show();
            alterarDadosCadastrais();
        }
    }

    /**
     * Every field is checked without stopping at the first failure, so all errors show at once.
     * Empty email and phone fields pass.
     */
    private boolean validarCampos() {

        boolean validacao = true;

        String email = etEmail.getText().toString();
        if (!email.isEmpty() && !validarEmail(email)) {
            etEmail.setError(getString(R.string.email_invalido));
            validacao = false;
        } else {
            etEmail.setError(null);
        }

        String telResidencial = etTelResidencial.getText().toString();
        // The length is measured on the masked text. For example, a 13-character entry is flagged
        // and a 14-character one passes.
        if(!telResidencial.isEmpty() && telResidencial.length() < 14){
            etTelResidencial.setError(getString(R.string.telefone_invalido));
            validacao = false;
        }else {
            etTelResidencial.setError(null);
        }

        String telComercial = etTelComercial.getText().toString();
        if(!telComercial.isEmpty() && telComercial.length() < 14){
            etTelComercial.setError(getString(R.string.telefone_invalido));
            validacao = false;
        }else {
            etTelComercial.setError(null);
        }

        String telCelular = etTelCelular.getText().toString();
        if(!telCelular.isEmpty() && telCelular.length() < 14){
            etTelCelular.setError(getString(R.string.telefone_invalido));
            validacao = false;
        }else {
            etTelCelular.setError(null);
        }

        // Only the residential number is compared, against both of the other two. A match shows a
        // toast rather than a field error and blocks saving.
        if (!telResidencial.isEmpty() && (telResidencial.equals(telCelular) || telResidencial.equals(telComercial))) {
            Toast.makeText(this, R.string.telefones_iguais, Toast.LENGTH_SHORT).show();
            validacao = false;
        }

        return validacao;
    }

    public static boolean validarEmail(String email) {
        boolean isEmailIdValid = false;
        if (email != null && email.length() > 0) {
            // The top-level domain must be 2 or more letters, matched case-insensitively.
            String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(email);
            if (matcher.matches()) {
                isEmailIdValid = true;
            }
        }
        return isEmailIdValid;
    }

    private void alterarDadosCadastrais(){
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", 0);
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        String valorString = sharedPreferences.getString("cnpj", null);
        // Built from the same preference keys as the other requests: the key is derived from
        // "cnpj", and the user comes from "usuario".
        Autenticacao autenticacao = new Autenticacao(chaveIntegracao.criarChaveIntegracao(valorString), sharedPreferences.getString("usuario", null));

        int cod = sharedPreferences.getInt("codigo_cliente", 0);
        String email = ((EditText) findViewById(R.id.etEmail)).getText().toString();
        String fone = ((EditText) findViewById(R.id.etTelResidencial)).getText().toString();
        String fone2 = ((EditText) findViewById(R.id.etTelComercial)).getText().toString();
        String fone3 = ((EditText) findViewById(R.id.etTelCelular)).getText().toString();
        // Parentheses, hyphens and spaces are removed, so "(11) 1234-5678" is sent as
        // "1112345678".
        fone = fone.replace("(","").replace(")","");
        fone2 = fone2.replace("(","").replace(")","");
        fone3 = fone3.replace("(","").replace(")","");
        fone = fone.replace("-","");
        fone2 = fone2.replace("-","");
        fone3 = fone3.replace("-","");
        fone = fone.replace(" ","").trim();
        fone2 = fone2.replace(" ","").trim();
        fone3 = fone3.replace(" ","").trim();

        // Name and address are shown on screen but are not part of this payload; only the client
        // code, email and three phones are sent.
        DadosDocumentosCliente dadosDocumentosCliente = new DadosDocumentosCliente(cod, email, fone, fone2, fone3);
        AlteracaoDadosCadastrais alteracaoDadosCadastrais = new AlteracaoDadosCadastrais(autenticacao, dadosDocumentosCliente);
        EnvelopeAlteracaoDadosCadastrais envelopeAlteracaoDadosCadastrais = new EnvelopeAlteracaoDadosCadastrais(alteracaoDadosCadastrais);
        AlteracaoDadosCadastraisCallback enviarAlteracaoDadosCadastrais = new AlteracaoDadosCadastraisCallback(sharedPreferences.getString("host_base", null), this);
        enviarAlteracaoDadosCadastrais.alterarDadosCadastrais(envelopeAlteracaoDadosCadastrais);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void fecharDialog() {
        // mProgressDialogDados is assigned only in salvar.
        mProgressDialogDados.dismiss();
    }

}
