/*
 * Second step of self-registration: shows the new user's first name and phone number, and asks the
 * server to send a confirmation SMS. Name, phone and user id are read from the "USER_INFORMATION"
 * preferences. The send path runs enviarConfirmacaoPorSMS, then chamarEnviarSMSConfCadastro, then
 * enviarSMS, which posts through EnviarSmsConfirmacao with this activity as the
 * JsonResponseInterface. The reply arrives in onReturnFromPost, which either stores the SMS code
 * and opens the third step or shows an alert. onCreate also stores the instance in a static field
 * so getInstance can return it.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.smsConfirmacao.DadosSmsConfirmacao;
import com.qualato.central.Model.smsConfirmacao.EnvelopeSmsConfirmacao;
import com.qualato.central.Model.smsConfirmacao.SmsConfirmacaoElementoJson;
import com.qualato.central.Retrofit.EnviarSmsConfirmacao;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;

/**
 * AUTO CADASTRO (Cadastro via App Central)
 *
 */

@SuppressWarnings("ThrowablePrintedToSystemOut")
public class CadastroNovoUsuarioDoisActivity extends BaseActivity implements JsonResponseInterface {

    private String chaveIntegracao;
    private String[] enviarSMS;
    private String tema;
    private TextView txtNomeResultadoCadastro,txtCelularResultadoCadastro,txtMensagemResultadoCadastro;
    private Button btnChamarServicoSMS;
    /**
     * tipo is sent unchanged as the type of every SMS request that enviarSMS builds.
     */
    private String nomeNovoUsuario,celularNovoUsuario,idNovoUsuario,tipo="custom";
    private static final String CATEGORIA = "central";
    private ProgressDialog dialog;
    private ImageButton arrow_back_button;
    /**
     * Assigned in onCreate, so getInstance returns the most recently created instance, or null
     * before any onCreate has run.
     */
    public static CadastroNovoUsuarioDoisActivity cadastroNovoUsuarioDoisActivity;
    private Toolbar toolbar;
    private Handler handler = new Handler();


    /**
     *
     * @param savedInstanceState
     *
     * Método utilizado para iniciação das váriaveis e elementos.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so that the inflated layout uses it.
        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaUm(this,tema);

        setContentView(R.layout.activity_cadastronovousuariodois);

        //Inicia toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_autocadastro_dois);
        setSupportActionBar(toolbar );
        getSupportActionBar();
        cadastroNovoUsuarioDoisActivity = this;

        // init must run before initDadosUsuario, because initDadosUsuario writes into the text
        // views that init looks up.
        init();

        initDadosUsuario();

    }

    public static CadastroNovoUsuarioDoisActivity getInstance(){
        return cadastroNovoUsuarioDoisActivity;
    }

    private void initDadosUsuario(){
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION",0);
        idNovoUsuario = sharedPreferences.getString("idNovoUsuario",null);
        nomeNovoUsuario = sharedPreferences.getString("nomeNovoUsuario",null);
        celularNovoUsuario = sharedPreferences.getString("celularNovoUsuario",null);

        // Splitting on single spaces and taking index 0 keeps only the first word, so a stored
        // two-word name is greeted by its first word alone.
        String[] nomeFormatado = nomeNovoUsuario.split(" ");

        txtNomeResultadoCadastro.setText(
                getResources().getString(R.string.txtEnvioConfNomeCadastro, nomeFormatado[0])
        );
        // The stored number is shown as it is, after a fixed "+55 " prefix.
        txtCelularResultadoCadastro.setText("+55 "+celularNovoUsuario);

    }

    /**
     * Método utilizado para encontrar o xml com elementos que possivelmente serão alterados na tela
     */
    private void init() {
        txtNomeResultadoCadastro = (TextView) findViewById(R.id.txtNomeResultadoCadastro);
        txtCelularResultadoCadastro = (TextView) findViewById(R.id.txtCelularResultadoCadastro);
        txtMensagemResultadoCadastro = (TextView) findViewById(R.id.txtMensagemResultadoCadastro);
        btnChamarServicoSMS = (Button) findViewById(R.id.btnChamarServicoSMS);

        arrow_back_button = (ImageButton)findViewById(R.id.arrow_back_button_dois);
        arrow_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Método utilizado para estabelecer a conexão com o serviço **/
    public void enviarConfirmacaoPorSMS(View view){
        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        if(!connectionDetector.isConnectingToInternet()){
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        }
        chamarEnviarSMSConfCadastro(view);
    }

    /**
     * Método utilizado para estabelecer conexão com o serviço
     * @param view
     */
    private void chamarEnviarSMSConfCadastro(View view) {
        // The user id is read again from preferences rather than taken from the field, so the
        // request uses whatever value is stored at click time.
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION",0);
        String idNovoUsuario = sharedPreferences.getString("idNovoUsuario",null);
        enviarSMS(idNovoUsuario);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code that onReturnFromPost passes to startActivityForResult. An OK
        // result is passed back to this activity's caller before it closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** Método utilizado para chamar o serviço SMS
     *
     * @param idNovoUsuario
     */
    private void enviarSMS(String idNovoUsuario) {


        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION",0);
        ChaveIntegracao integracao = new ChaveIntegracao();
        // The integration key is derived from the stored "cnpj" and is paired below with the
        // stored "usuario" as the request's authentication.
        String chaveIntegracao = integracao.criarChaveIntegracao(sharedPreferences.getString("cnpj",null));

        Autenticacao autenticacao = new Autenticacao(
                chaveIntegracao,
                sharedPreferences.getString("usuario",null)
        );

        DadosSmsConfirmacao dados = new DadosSmsConfirmacao(
                idNovoUsuario,
                tipo
        );

        SmsConfirmacaoElementoJson elementos = new SmsConfirmacaoElementoJson(
                autenticacao,
                dados
        );

        // The request nests as envelope, then elements, then authentication plus data (new user id
        // and tipo).
        EnvelopeSmsConfirmacao envelope = new EnvelopeSmsConfirmacao(elementos);

        String hostBase = sharedPreferences.getString("host_base", null);

        // The activity is passed both as context and as the response listener, so the server reply
        // comes back through onReturnFromPost.
        new EnviarSmsConfirmacao(this,hostBase, this).enviarSmsConfirmacao(envelope);
    }

    @Override
    public void onReturnFromPost(JsonObject response, boolean isSuccess) {
        // Success needs all three conditions: a success flag, a non-null body and a "status" equal
        // to the string "1". Anything else falls through to the alert.
        if (isSuccess && response != null && response.get("status").getAsString().equals("1")) {
            String codigoSMS = response.get("result").getAsString();
            // The "result" value is kept as "codigoSMS" in "USER_INFORMATION" before the third
            // step is opened.
            getSharedPreferences("USER_INFORMATION",0).edit().putString("codigoSMS",codigoSMS).apply();
            startActivityForResult(new Intent(CadastroNovoUsuarioDoisActivity.this, CadastroNovoUsuarioTresActivity.class), 1);
            finish();
            return;
        }

        // With a body, the server's "erro_desc" is shown; with no body, the no-connection text is
        // shown.
        final String mensagem = response != null
                ? response.get("erro_desc").getAsString()
                : getString(R.string.semConexao);
        // The alert appears after 750 ms. It cannot be cancelled and its OK button has no action,
        // so OK only closes it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(CadastroNovoUsuarioDoisActivity.this);
                builder.setTitle(CadastroNovoUsuarioDoisActivity.this.getString(R.string.atencao));
                builder.setMessage(mensagem);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setCancelable(false);
                builder.show();
            }
        },750);
    }
}
