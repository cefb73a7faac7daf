/*
 * Takes the reset id, phone and name passed as extras by the previous step. Shows the first name
 * and the phone with a +55 prefix. On tap it posts an SMS request, signed with the cnpj-derived
 * key, to the stored host_base. onReturnFromPost then either forwards the id and phone to the next
 * step or shows the server's error.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.smsredefinicaosenha.DadosSmsRedefinicaoSenha;
import com.qualato.central.Model.smsredefinicaosenha.EnvelopeSmsRedefinicaoSenha;
import com.qualato.central.Model.smsredefinicaosenha.SmsRedefinicaoSenhaElementoJson;
import com.qualato.central.Retrofit.EnviarSmsRedefinicaoSenha;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;

/**
 * Second step of the forgotten password: shows who was found by EsqueceuSenhaActivity and asks
 * the server to text the reset code to that phone, then opens EsqueceuSenhaTresActivity.
 */
public class EsqueceuSenhaDoisActivity extends BaseActivity implements JsonResponseInterface {

    /**
     * Kept from the extras because the next step needs both again.
     */
    private String idRedefinicao, telefone;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esqueceusenhadois);

        Bundle extras = getIntent().getExtras();
        idRedefinicao = extras.getString("redefinirRetornoId");
        telefone = extras.getString("redefinirRetornoTelefone");
        // Defaults to "" so that trim and split still work when the name extra is missing.
        String nome = extras.getString("redefinirRetornoNome", "");

        TextView txtNome = findViewById(R.id.txtNomeEsqueceuDois);
        // Only the first word of the trimmed name is shown: " First Last " gives "First".
        txtNome.setText(getString(R.string.txtEnvioConfNomeCadastro, nome.trim().split(" ")[0]));
        TextView txtTelefone = findViewById(R.id.txtTelefoneEsqueceuDois);
        txtTelefone.setText("+55 " + telefone);

        findViewById(R.id.btnEnviarSmsEsqueceuDois).setOnClickListener(v -> enviarSms());
    }

    private void enviarSms() {
        // The connection is checked before the dialog opens, so no dialog is left open when
        // offline.
        if (!new ConnectionDetector(this).isConnectingToInternet()) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        }
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.carregando_sms), false, false);

        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String chave = new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chave, prefs.getString("usuario", null));
        SmsRedefinicaoSenhaElementoJson elemento = new SmsRedefinicaoSenhaElementoJson(autenticacao, new DadosSmsRedefinicaoSenha(idRedefinicao, "custom"));
        // The request goes to the host saved in preferences, and this activity receives the reply
        // through onReturnFromPost.
        new EnviarSmsRedefinicaoSenha(prefs.getString("host_base", null), this).enviarSms(new EnvelopeSmsRedefinicaoSenha(elemento));
    }

    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        // The dialog opened in enviarSms is closed whatever the outcome.
        dialog.dismiss();
        if (sucesso) {
            Intent intent = new Intent(this, EsqueceuSenhaTresActivity.class);
            intent.putExtra("redefinirRetornoId", idRedefinicao);
            intent.putExtra("redefinirRetornoTelefone", telefone);
            startActivity(intent);
        } else {
            // When the server sent a body, its erro_desc text is shown; with a null body the
            // generic server-error string is used.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.atencao)
                    .setMessage(json != null ? json.get("erro_desc").getAsString() : getString(R.string.erro_servidor))
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
