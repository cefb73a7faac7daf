/*
 * Handles the input side of a password reset. onCreate reads the reset id and the phone number
 * from the launching intent. onResume and onPause attach and detach the SMS listener, and each of
 * the two buttons sends one request to the host_base server. Both requests build their credentials
 * through autenticacao, share the single dialog field for the spinner and send failures to
 * mostrarErro. A successful code check passes the login and the new password to the next screen
 * and closes this one.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.gson.JsonObject;
import com.qualato.central.BroadcastReceiver.SmsReceiver;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.smsredefinicaosenha.DadosSmsRedefinicaoSenha;
import com.qualato.central.Model.smsredefinicaosenha.EnvelopeSmsRedefinicaoSenha;
import com.qualato.central.Model.smsredefinicaosenha.SmsRedefinicaoSenhaElementoJson;
import com.qualato.central.Model.validarcodigosenha.DadosValidarCodigoSenha;
import com.qualato.central.Model.validarcodigosenha.EnvelopeValidarCodigoSenha;
import com.qualato.central.Model.validarcodigosenha.ValidarCodigoSenhaElementoJson;
import com.qualato.central.Retrofit.EnviarSmsRedefinicaoSenha;
import com.qualato.central.Retrofit.EnviarValidarCodigoSenha;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ForcaSenha;

/**
 * Third step of the forgotten password: takes the texted code (typed, or read by SmsReceiver)
 * with the new password, has the server check the code and change the password, then opens
 * EsqueceuSenhaCincoActivity to sign in with it.
 */
public class EsqueceuSenhaTresActivity extends BaseActivity {

    /**
     * edtCodigo is filled by hand or by receberMensagemValidacaoSMS; the two password fields must
     * match before any request is sent.
     */
    private EditText edtCodigo, edtNovaSenha, edtConfirmarSenha;
    /**
     * Reset id from the previous step's reply; only the resend request uses it.
     */
    private String idRedefinicao;
    private SmsReceiver smsReceiver;
    /**
     * Tracks whether smsReceiver is registered right now, so onPause unregisters only what
     * onResume registered and a repeated success callback does not register it twice.
     */
    private boolean receiverRegistrado;
    /**
     * True between onResume and onPause; the asynchronous success listener checks it so that a
     * retriever start finishing after the screen paused registers nothing.
     */
    private boolean telaAtiva;
    /**
     * Shared by both requests; each callback dismisses whichever dialog was shown last.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esqueceusenhatres);

        idRedefinicao = getIntent().getStringExtra("redefinirRetornoId");
        TextView txtTelefone = findViewById(R.id.txtTelefoneEsqueceuTres);
        txtTelefone.setText("+55 " + getIntent().getStringExtra("redefinirRetornoTelefone"));

        edtCodigo = findViewById(R.id.edtCodigoSmsEsqueceuTres);
        edtNovaSenha = findViewById(R.id.edtNovaSenhaEsqueceuTres);
        edtConfirmarSenha = findViewById(R.id.edtConfirmarSenhaEsqueceuTres);
        findViewById(R.id.btnRedefinirSenhaEsqueceuTres).setOnClickListener(v -> redefinirSenha());
        findViewById(R.id.btnReenviarSmsEsqueceuTres).setOnClickListener(v -> reenviarSms());

        // Created once and reused for every register and unregister pair in onResume and onPause.
        smsReceiver = new SmsReceiver();
    }

    /**
     * Starts reading the incoming SMS; SmsReceiver then hands the code to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        telaAtiva = true;
        // startSmsRetriever completes asynchronously; the receiver is registered only once the
        // client reports success.
        SmsRetriever.getClient(this).startSmsRetriever()
                .addOnSuccessListener(nada -> {
                    if (!telaAtiva || receiverRegistrado) {
                        return;
                    }
                    IntentFilter filtro = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
                    // From Android 13 (TIRAMISU) a receiver registered at runtime must state
                    // whether it is exported; older versions use the two-argument overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        registerReceiver(smsReceiver, filtro, Context.RECEIVER_EXPORTED);
                    } else {
                        registerReceiver(smsReceiver, filtro);
                    }
                    receiverRegistrado = true;
                })
                .addOnFailureListener(e -> Log.e("SmsRetriever", e.toString()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        telaAtiva = false;
        if (receiverRegistrado) {
            unregisterReceiver(smsReceiver);
            receiverRegistrado = false;
        }
    }

    /**
     * Receives the code taken from the SMS, only fills the field and moves focus to the new
     * password, so the user still submits.
     */
    public void receberMensagemValidacaoSMS(String codigo, Context context) {
        edtCodigo.setText(codigo);
        edtNovaSenha.requestFocus();
    }

    /**
     * Checks run in order (empty code, empty password, weak password, mismatch), and the first
     * failure marks its field and stops; an empty code with a mismatched confirmation reports only
     * the code.
     */
    private void redefinirSenha() {
        String codigo = edtCodigo.getText().toString().trim();
        String novaSenha = edtNovaSenha.getText().toString().trim();
        String confirmacao = edtConfirmarSenha.getText().toString().trim();
        if (codigo.isEmpty()) {
            edtCodigo.setError(getString(R.string.digite_codigo_sms));
            edtCodigo.requestFocus();
            return;
        }
        if (novaSenha.isEmpty()) {
            edtNovaSenha.setError(getString(R.string.informe_nova_senha));
            edtNovaSenha.requestFocus();
            return;
        }
        // ForcaSenha rates the password with mode 1; only the exact rating "Fraca" blocks the
        // reset.
        if ("Fraca".equals(new ForcaSenha().forcaDaSenha(novaSenha, 1))) {
            edtNovaSenha.setError(getString(R.string.senha_fraca));
            edtNovaSenha.requestFocus();
            return;
        }
        if (!novaSenha.equals(confirmacao)) {
            edtConfirmarSenha.setError(getString(R.string.senhas_diferentes));
            edtConfirmarSenha.requestFocus();
            return;
        }

        // Not cancelable, so the user cannot act until a callback dismisses it.
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.validando_codigo_sms), false, false);
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // The login typed in EsqueceuSenhaActivity.
        String login = prefs.getString("resultadoUsuario", "");
        // The server receives both the password and its confirmation, already known to be equal
        // here.
        DadosValidarCodigoSenha dados = new DadosValidarCodigoSenha(codigo, login, novaSenha, confirmacao);
        EnvelopeValidarCodigoSenha envelope = new EnvelopeValidarCodigoSenha(new ValidarCodigoSenhaElementoJson(autenticacao(), dados));
        // The callback gets the parsed reply and a success flag, and the dialog is dismissed
        // before either branch runs.
        new EnviarValidarCodigoSenha(prefs.getString("host_base", null), (json, sucesso) -> {
            dialog.dismiss();
            if (sucesso) {
                // The login and the new password go as extras for the sign-in on the next screen;
                // finish() keeps this screen out of the back stack.
                Intent intent = new Intent(this, EsqueceuSenhaCincoActivity.class);
                intent.putExtra("usuarioLoginCinco", login);
                intent.putExtra("novaSenhaCinco", novaSenha);
                startActivity(intent);
                finish();
            } else {
                mostrarErro(json);
            }
        }).enviarValidarCodigoSenha(envelope);
    }

    /**
     * Asks the server to text a new code for the same reset id, sending "custom" as the second
     * data field.
     */
    private void reenviarSms() {
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_sms), false, false);
        SmsRedefinicaoSenhaElementoJson elemento = new SmsRedefinicaoSenhaElementoJson(autenticacao(), new DadosSmsRedefinicaoSenha(idRedefinicao, "custom"));
        new EnviarSmsRedefinicaoSenha(getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("host_base", null), (json, sucesso) -> {
            dialog.dismiss();
            if (sucesso) {
                Toast.makeText(this, R.string.sms_reenviado, Toast.LENGTH_SHORT).show();
            } else {
                mostrarErro(json);
            }
        }).enviarSms(new EnvelopeSmsRedefinicaoSenha(elemento));
    }

    /**
     * ChaveIntegracao derives the integration key from the stored cnpj and pairs it with the
     * stored usuario; both requests build it fresh.
     */
    private Autenticacao autenticacao() {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String chave = new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null));
        return new Autenticacao(chave, prefs.getString("usuario", null));
    }

    /**
     * Shows the server's erro_desc when a reply body was received, otherwise the generic server
     * error text.
     */
    private void mostrarErro(JsonObject json) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.atencao)
                .setMessage(json != null ? json.get("erro_desc").getAsString() : getString(R.string.erro_servidor))
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
