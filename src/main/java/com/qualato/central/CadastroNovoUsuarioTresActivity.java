/*
 * Runs a sign-up step where the user confirms a phone number with an SMS code. The expected code
 * and phone number come from the USER_INFORMATION preferences, and a resend goes through
 * EnviarSmsConfirmacao, whose reply arrives in onReturnFromPost and replaces the expected code.
 * While the screen is resumed the SMS Retriever client is started and an SmsReceiver is registered
 * for its broadcast, then unregistered on pause. An incoming message handed to
 * receberMensagemValidacaoSMS, or the typed code, is wrapped with an integration key and user into
 * an envelope and posted through Retrofit; status 1 opens CadastroNovoUsuarioQuatroActivity and
 * closes this screen.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonObject;
import com.qualato.central.BroadcastReceiver.SmsReceiver;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.smsConfirmacao.DadosSmsConfirmacao;
import com.qualato.central.Model.smsConfirmacao.EnvelopeSmsConfirmacao;
import com.qualato.central.Model.smsConfirmacao.SmsConfirmacaoElementoJson;
import com.qualato.central.Model.validarcodigoconfirmacao.DadosValidarCodigoConfirmacao;
import com.qualato.central.Model.validarcodigoconfirmacao.EnvelopeValidarCodigoConfirmacao;
import com.qualato.central.Model.validarcodigoconfirmacao.ValidarCodigoConfirmacaoElementoJson;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Retrofit.EnviarSmsConfirmacao;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Service.ValidarCodigoConfirmacaoService;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.Util.ValidaVersaoWS;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CadastroNovoUsuarioTresActivity extends BaseActivity implements JsonResponseInterface {
    private static final String CATEGORIA = "central";
    private Toolbar toolbar;
    private ImageButton arrow_back_button;
    private TextView txtInformativoAguardSMS;
    private TextView txtCelularAguardSMS;
    private EditText edtInputCodigoSMS;
    private Button btnAvancarConfirSMS;
    private Button btnTenteNovamente;
    private Button btnEmEsperaSMS;
    private ProgressBar pgAguardeSMS;
    private Handler handler = new Handler();
    private SmsReceiver smsReceiver;
    /**
     * Set only inside the SMS Retriever success callback, so onPause uses it to unregister only a
     * receiver that was actually registered.
     */
    private boolean receiverRegistrado;
    private Context contextMensagem;
    /**
     * Expected confirmation code: loaded in initCodigoSMS, replaced whenever a resend reply
     * succeeds, and matched against incoming message text.
     */
    private String codigoSMS;
    private String celularNovoUsuario;
    /**
     * Shared editor for USER_INFORMATION; each write through it is followed by apply(), which
     * persists asynchronously.
     */
    private SharedPreferences.Editor preferencesEdit;
    private String[] validaCodigoSMS;
    /**
     * Becomes true once an incoming message contained the expected code, after which the advance
     * button submits codigoSMS instead of the typed text.
     */
    private boolean codigoFoiLido = false;
    private static CadastroNovoUsuarioDoisActivity cadastroNovoUsuarioDoisActivity;
    private String chaveIntegracao;
    /**
     * Resend counter: each press of chamarTenteNovamente decrements it, so values 3, 2 and 1
     * trigger a resend and the fourth press, at 0, ends the activity with RESULT_OK.
     */
    private int limite = 3;
    /**
     * Type value sent with every resend request inside DadosSmsConfirmacao.
     */
    private String tipo = "custom";
    private String tema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* *** TEMA DO APLICATIVO -> ALTERAR O TEMA DO APP SOMENTE NO ARQUIVO STRING (strings.xml) */
        tema = getResources().getString(R.string.temaISuper);

        // CHAMADA DO MÉTODO DE CHAVES REFERENTE AO TEMA
        new TemaAplicativo().escolhaTemaUm(this, tema);

        // The theme is applied before setContentView so the inflated views use it.
        setContentView(R.layout.activity_cadastronovousuariotres);

        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // Kept as a field so later callbacks can store the received code and the validation
        // result.
        preferencesEdit = preferences.edit();

        toolbar = (Toolbar) findViewById(R.id.toolbar_autocadastro_tres);

        setSupportActionBar(toolbar);

        getSupportActionBar();

        // Must run before initCodigoSMS, which writes into txtCelularAguardSMS looked up here.
        init();// instanciando objetos

        initCodigoSMS();// inicializando valores de instanciar objetos

        ImageButton setinha = (ImageButton) findViewById(R.id.arrow_back_button_tres);

        // Net effect of these callbacks: after any edit the back arrow is hidden and the advance
        // button shown; setinha is the same view id as arrow_back_button.
        edtInputCodigoSMS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                setinha.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setinha.setVisibility(View.INVISIBLE);
                btnAvancarConfirSMS.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

                setinha.setVisibility(View.INVISIBLE);
                btnAvancarConfirSMS.setVisibility(View.VISIBLE);
            }
        });

        // Created once here and reused by each registration in onResume.
        smsReceiver = new SmsReceiver();
    }

    /**
     * Reads the expected code and phone number from preferences and shows the number with the "+55
     * " prefix in front of it.
     */
    private void initCodigoSMS() {
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        codigoSMS = preferences.getString("codigoSMS", null);

        celularNovoUsuario = preferences.getString("celularNovoUsuario", null);

        txtCelularAguardSMS.setText("+55 ".concat(celularNovoUsuario));

    }

    private void init() {
        arrow_back_button = (ImageButton) findViewById(R.id.arrow_back_button_tres);
        txtInformativoAguardSMS = (TextView) findViewById(R.id.txtInformativoAguardSMS);
        txtCelularAguardSMS = (TextView) findViewById(R.id.txtCelularAguardSMS);
        edtInputCodigoSMS = (EditText) findViewById(R.id.edtInputCodigoSMS);
        btnEmEsperaSMS = (Button) findViewById(R.id.btnEmEsperaSMS);
        pgAguardeSMS = (ProgressBar) findViewById(R.id.pgAguardeSMS);
        btnTenteNovamente = (Button) findViewById(R.id.btnTenteNovamente);
        btnAvancarConfirSMS = (Button) findViewById(R.id.btnAvancarConfirSMS);
        edtInputCodigoSMS.setEnabled(true);
        arrow_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /* ON RESUME INICIA O SERVIÇO DE LEITURA DE SMS E, EM CASO DE SUCESSO,
     * REGISTRA O BROADCAST RECEIVER COM O FILTER SMS_RETRIEVED DO GOOGLE.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Starts the Play services SMS Retriever; the receiver is registered only if the start
        // succeeds, and a failure is only logged.
        Task<Void> task = SmsRetriever.getClient(this).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void avoid) {
                IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
                // The overload taking an export flag exists only from API 33, so older versions
                // use the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(smsReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                } else {
                    registerReceiver(smsReceiver, intentFilter);
                }
                receiverRegistrado = true;
                Log.e("onSuccess", "onSuccess");
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("testest", "onFailure" + e.toString());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which this flag avoids when the retriever start failed or is still pending.
        if (receiverRegistrado) {
            unregisterReceiver(smsReceiver);
            receiverRegistrado = false;
        }
    }

    /**
     * Handles the retry button: starting from 3 it resends at 3, 2 and 1, and on the fourth press
     * finishes with RESULT_OK; the decrement runs in every branch, so limite goes negative after
     * finishing.
     */
    public void chamarTenteNovamente(View view) {
        if (limite == 0) {
            setResult(RESULT_OK);
            finish();
        } else if (limite > 0 && limite <= 3) {
            chamarEnviarSMSConfCadastro(view);
        }
        limite--;
    }

    // Reenvia o SMS de confirmação para o usuário em cadastro
    private void chamarEnviarSMSConfCadastro(View view) {
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // The id of the user being registered; null if the key is absent from preferences.
        String idNovoUsuario = preferences.getString("idNovoUsuario",null);
        enviarSMS(idNovoUsuario);

    }

    /**
     * Submits either the automatically read code or the trimmed text of the input field, depending
     * on codigoFoiLido.
     */
    public void chamarBtnConfSMSAvancar(View view) {

        if (!codigoFoiLido) {// verificando se o SMS é lido automatico
            String codigoManual = edtInputCodigoSMS.getText().toString().trim();//verifica o codigo enviado manualmente
            validarCodigoConfirmacao(codigoManual);
        } else {
            String codigoAutomatico = codigoSMS.trim();//código lido automaticamente
            validarCodigoConfirmacao(codigoAutomatico);
        }
    }


    /**
     * Takes an incoming message text, hides the waiting indicators, enables input and checks
     * whether the text contains the expected code; on a match it fills the field, saves the code
     * and submits it later, otherwise it marks the field with an error prompt.
     */
    public void receberMensagemValidacaoSMS(String mensagem, Context context) {
        //recebendo context
        this.contextMensagem = context;
        //fazendo a tela de aguarde do SMS do usuário.
        pgAguardeSMS.setVisibility(View.GONE);
        btnEmEsperaSMS.setVisibility(View.GONE);
        btnAvancarConfirSMS.setVisibility(View.VISIBLE);
        edtInputCodigoSMS.setEnabled(true);


        //ABAIXO ESTÁ VERIFICANDO SE A MENSAGEM CONTÉM O CODIGO VERIFICADOR DO SMS
        if (mensagem.contains(codigoSMS)) {
            codigoFoiLido = true;
            edtInputCodigoSMS.setText(codigoSMS);
            preferencesEdit.putString("codigoSMS", codigoSMS);
            preferencesEdit.apply();

            // Validation is posted 1500 ms later instead of being called directly; the new Handler
            // uses the calling thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    validarCodigoConfirmacao(codigoSMS);
                }

            }, 1500);
        } else {
            edtInputCodigoSMS.setError(getString(R.string.digite_codigo_sms));
        }

    }

    @Override
    public void onBackPressed() {

        // With nothing typed, back works normally; otherwise the user must confirm cancelling the
        // sign-up.
        if (edtInputCodigoSMS.getText().toString().isEmpty()) {
            super.onBackPressed();
        } else {

            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(R.string.atencao);
            alertDialog.setMessage(getString(R.string.deseja_cancelar_cadastro));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Não",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Sim",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
                            String wsVersion = preferences.getString("ws_version", null);
                            ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(wsVersion);

                            // Which main screen opens depends on ValidaVersaoWS checking the
                            // stored ws_version against the given threshold string.
                            if (!validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")) {
                                startActivity(new Intent(CadastroNovoUsuarioTresActivity.this, MainActivity.class));
                            } else {
                                startActivity(new Intent(CadastroNovoUsuarioTresActivity.this, NovaMainActivity.class));
                            }
                            // Finishing after starting the main screen removes this step from the
                            // back stack.
                            finish();
                        }
                    });
            alertDialog.show();
        }

    }

    /* *** CHAMADA DE SERVICE PARA ENVIAR UM SMS NO CELULAR DO USUÁRIO *** */
    private void enviarSMS(String idNovoUsuario) {

        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        String cnpj = preferences.getString("cnpj", null);
        String host = preferences.getString("host_base", null);
        String usuario = preferences.getString("usuario", null);

        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        String chave = chaveIntegracao
                        .criarChaveIntegracao(cnpj);

        Autenticacao autenticacao = new Autenticacao(chave, usuario);
        DadosSmsConfirmacao dadosSmsConfirmacao = new DadosSmsConfirmacao(idNovoUsuario, tipo);
        SmsConfirmacaoElementoJson smsConfirmacaoElementoJson = new SmsConfirmacaoElementoJson(autenticacao, dadosSmsConfirmacao);
        EnvelopeSmsConfirmacao envelopeSmsConfirmacao = new EnvelopeSmsConfirmacao(smsConfirmacaoElementoJson);

        new EnviarSmsConfirmacao(CadastroNovoUsuarioTresActivity.this, host, this)
                .enviarSmsConfirmacao(envelopeSmsConfirmacao);

    }

    @Override
    public void onReturnFromPost(JsonObject resposta, boolean resultadoPost) {
        if (resultadoPost && resposta != null && resposta.get("status").getAsString().equals("1")) {
            String result = resposta.get("result").getAsString();
            Log.d("enviarSMS", "run: " + resposta);
            codigoSMS = result;
            preferencesEdit.putString("codigoSMS", result);
            preferencesEdit.apply();

        } else {
            // A missing reply shows the no-connection text; otherwise the service's erro_desc is
            // shown after 750 ms in a dialog that cannot be dismissed by tapping outside.
            final String mensagem = resposta != null ? resposta.get("erro_desc").getAsString() : getString(R.string.semConexao);

            // exibindo a mensagem de erro retornada pelo serviço
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    final AlertDialog.Builder builder = new AlertDialog.Builder(CadastroNovoUsuarioTresActivity.this);
                    builder.setTitle(getString(R.string.atencao));
                    builder.setMessage(mensagem);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // nothing to do
                        }
                    });

                    builder.setCancelable(false); // impede que a AlertDialog seja fechada ao clicar fora dela.
                    builder.show();

                }
            }, 750);

        }
    }

    /**
     * The parameter shadows the codigoSMS field, so the argument is what gets submitted; the
     * integration key is recomputed from cnpj on every call and stored in the chaveIntegracao
     * field.
     */
    private void validarCodigoConfirmacao(String codigoSMS) {

        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        String cnpj = preferences.getString("cnpj", null);
        String usuario = preferences.getString("usuario", null);

        chaveIntegracao = new ChaveIntegracao().criarChaveIntegracao(cnpj);

        Autenticacao autenticacao = new Autenticacao(chaveIntegracao, usuario);
        DadosValidarCodigoConfirmacao dadosValidarCodigoConfirmacao = new DadosValidarCodigoConfirmacao(codigoSMS);
        ValidarCodigoConfirmacaoElementoJson validarCodigoConfirmacao = new ValidarCodigoConfirmacaoElementoJson(autenticacao, dadosValidarCodigoConfirmacao);
        EnvelopeValidarCodigoConfirmacao envealoperCodigoConfirmacao = new EnvelopeValidarCodigoConfirmacao(validarCodigoConfirmacao);
        enviarValidarCodigoConfirmacao(envealoperCodigoConfirmacao);

    }

    /**
     * Shows a blocking progress dialog, posts the envelope asynchronously through Retrofit to the
     * stored host, and dismisses the dialog in both callbacks before handling the outcome.
     */
    private void enviarValidarCodigoConfirmacao(final EnvelopeValidarCodigoConfirmacao enviarCodigoValidacao) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getString(R.string.aguarde));
        progressDialog.setMessage(getString(R.string.validando_codigo_sms));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        String host = preferences.getString("host_base", null);

        ModuloRetrofit.getService(ValidarCodigoConfirmacaoService.class,host)
                .enviarValidarCodigoConfirmacao(enviarCodigoValidacao)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        progressDialog.dismiss();
                        JsonObject resposta = response.body();
                        // Retrofit leaves the body null for non-2xx responses, and then only the
                        // HTTP status message is shown as a toast.
                        if (resposta == null) {
                            Toast.makeText(CadastroNovoUsuarioTresActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d("json: ", resposta.toString());
                        // Status 1 stores the returned result under usuarioValidacaoSMS, opens the
                        // next step and finishes this one; any other status shows the service's
                        // erro_desc in a dialog.
                        if (resposta.get("status").getAsByte() == 1) {
                            String result = resposta.get("result").getAsString();
                            preferencesEdit.putString("usuarioValidacaoSMS", result);
                            preferencesEdit.apply();
                            Intent intent = new Intent(CadastroNovoUsuarioTresActivity.this, CadastroNovoUsuarioQuatroActivity.class);
                            startActivityForResult(intent, 1);
                            finish();
                        } else {
                            final String mensagem = resposta.get("erro_desc").getAsString();
                            final AlertDialog.Builder builder = new AlertDialog.Builder(CadastroNovoUsuarioTresActivity.this);
                            builder.setTitle(getString(R.string.atencao));
                            builder.setMessage(mensagem);

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                            builder.setCancelable(false); // impede que a AlertDialog seja fechada ao clicar fora dela.
                            builder.show();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Network or conversion failures show the throwable's message; the code
                        // can be submitted again with the advance button.
                        progressDialog.dismiss();
                        Toast.makeText(CadastroNovoUsuarioTresActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                });
    }
}
