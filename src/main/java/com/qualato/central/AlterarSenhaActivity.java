/*
 * Lets the signed-in user change their password using three fields: current password, new password
 * and confirmation. Two text watchers check the fields as the user types, and a four-segment bar
 * shows the strength of the new password. The menu action runs the full set of checks in
 * confirmarAlterarSenha and then hands off to chamarAlterarUsuarioServico. That method shows a
 * blocking progress dialog and builds and sends the request on a worker thread through
 * alterarSenhaWS. The reply arrives in onReturnFromPost, which stores the password saved in
 * mSenhaAlterar and closes the screen on success.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.alterarsenhajson.AlterarSenhaElementoJson;
import com.qualato.central.Model.alterarsenhajson.DadosAlterarSenha;
import com.qualato.central.Model.alterarsenhajson.EnvelopeAlterarSenha;
import com.qualato.central.Retrofit.EnviarAlterarSenha;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.ForcaSenha;
import com.qualato.central.Util.TemaAplicativo;

@SuppressWarnings ("deprecation")
public class AlterarSenhaActivity extends BaseActivity implements JsonResponseInterface {

    // Log tag used when the worker thread catches an exception while sending the request.
    private static final String CATEGORIA = "central";
    private ForcaSenha forcaSenha;
    // Last label returned by ForcaSenha; both the live watcher and the final check overwrite it
    // before reading it.
    private String resultadoForcaSenha;
    private EditText edtSenhaAtual;
    private EditText edtSenhaAlterar;
    private EditText edtConfSenhaAlterar;
    // Held in a field so the worker thread's finally block can dismiss it whether sending succeeds
    // or throws.
    private ProgressDialog dialog;
    private SharedPreferences preferences;
    private SegmentedProgressBar segPgAlterar;
    // New password kept from the moment the request is sent until onReturnFromPost writes it to
    // preferences; it must be set before the thread starts.
    private String mSenhaAlterar;
    private TextInputLayout txtSenhaAtual, txtSenhaAlterar, txtConfSenhaAlterar;
    private ScrollView scrollView;
    private String tema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before init, because init looks up the views it inflates. The
        // watchers are attached last because they use the fields that init fills.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_alterarsenha);
        setupActionBar();
        init();
        verificarForcaSenha();
        verificarConfirmacaoSenha();
    }

    private void init() {

        preferences = this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        edtSenhaAtual = findViewById(R.id.edtSenhaAtual);
        edtSenhaAlterar = findViewById(R.id.edtSenhaAlterar);
        TextView txtUsuarioAlterarSenha = findViewById(R.id.txtUsuarioAlterSenha);

        txtSenhaAtual = findViewById(R.id.txtSenhaAtual);
        txtSenhaAlterar = findViewById(R.id.txtSenhaAlterar);
        txtConfSenhaAlterar = findViewById(R.id.txtConfSenhaAlterar);
        edtConfSenhaAlterar = findViewById(R.id.edtConfSenhaAlterar);
        segPgAlterar = findViewById(R.id.segmented_progressbar_alterar);
        scrollView = findViewById(R.id.scrollViewAlterar);
        // Posted so the scroll runs after layout, when the ScrollView's bottom has a real value.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        });

        // One segment per strength level: 1 for Fraca, 2 for Media, 3 for Forte, 4 for Excelente.
        segPgAlterar.setSegmentCount(4);

        txtUsuarioAlterarSenha.setText(preferences.getString("usuario", null));

    }

    // Recomputes the strength on every edit of the new-password field and updates the bar and the
    // error. A new password equal to the current one takes priority over the strength display.
    private void verificarForcaSenha() {

        edtSenhaAlterar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence newText, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable newText) {

                forcaSenha = new ForcaSenha();
                // Scored on the trimmed text, so leading or trailing spaces do not change the
                // label.
                resultadoForcaSenha = forcaSenha.forcaDaSenha(newText.toString().trim(), 1);

                String senhaAtual = edtSenhaAtual.getText().toString().trim();
                String novaSenha = newText.toString().trim();

                // With the current password empty, the error is cleared and the bar is hidden, but
                // evaluation continues. For example, current "" and new "abc" still reach the
                // strength branch, because the two differ.
                if (senhaAtual.length() == 0) {
                    txtSenhaAlterar.setErrorEnabled(false);
                    segPgAlterar.setVisibility(View.GONE);
                }

                /* Nada a validar quando os dois campos estão vazios */
                if (!(senhaAtual.length() < 1 && novaSenha.length() < 1)) {

                    // For example, current "abc" and new "abc" show the must-differ error; the bar
                    // keeps whatever state it had before.
                    if (novaSenha.equals(senhaAtual)) {
                        txtSenhaAlterar.setErrorEnabled(true);
                        txtSenhaAlterar.setError(getString(R.string.nova_senha_diferente_atual));
                    } else {

                        txtSenhaAlterar.setErrorEnabled(false);
                        segPgAlterar.setVisibility(View.GONE);

                        Log.d("teste", "afterTextChanged: " + edtSenhaAlterar.length());

                        // length() counts the untrimmed text, so a field holding only spaces still
                        // shows the bar.
                        if (edtSenhaAlterar.length() > 0) {
                            segPgAlterar.setVisibility(View.VISIBLE);

                            // A null label hides the bar instead of guessing a level.
                            if (resultadoForcaSenha != null) {

                                // A weak password is the only level that sets an error and pulls
                                // focus back to the field after scrolling to the bottom.
                                if (resultadoForcaSenha.equals("Fraca")) {

                                    txtSenhaAlterar.setErrorEnabled(true);
                                    txtSenhaAlterar.setError(getString(R.string.senha_fraca));

                                    segPgAlterar.setFillColor(Color.RED);
                                    segPgAlterar.setCompletedSegments(1);
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.fullScroll(View.FOCUS_DOWN);
                                            edtSenhaAlterar.requestFocus();
                                        }
                                    });

                                } else if (resultadoForcaSenha.equals("Media")) {
                                    txtSenhaAlterar.setErrorEnabled(false);
                                    segPgAlterar.setFillColor(Color.YELLOW);
                                    segPgAlterar.setCompletedSegments(2);
                                } else if (resultadoForcaSenha.equals("Forte")) {
                                    txtSenhaAlterar.setErrorEnabled(false);
                                    segPgAlterar.setFillColor(Color.BLUE);
                                    segPgAlterar.setCompletedSegments(3);
                                } else if (resultadoForcaSenha.equals("Excelente")) {
                                    txtSenhaAlterar.setErrorEnabled(false);
                                    segPgAlterar.setFillColor(Color.GREEN);
                                    segPgAlterar.setCompletedSegments(4);
                                } else {
                                    txtSenhaAlterar.setErrorEnabled(false);
                                    segPgAlterar.setVisibility(View.GONE);

                                }

                            } else {
                                txtSenhaAlterar.setErrorEnabled(false);
                                segPgAlterar.setVisibility(View.GONE);
                            }

                        } else {
                            txtSenhaAlterar.setErrorEnabled(false);
                            segPgAlterar.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    // Checks the confirmation only when the confirmation field itself changes. Editing the new
    // password afterwards is not re-checked here, so confirmarAlterarSenha repeats the comparison
    // before sending.
    private void verificarConfirmacaoSenha() {

        edtConfSenhaAlterar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable newText) {

                String senhaAlterar = edtSenhaAlterar.getText().toString().trim();
                String confirmacaoSenha = edtConfSenhaAlterar.getText().toString().trim();

                // An empty confirmation clears the error instead of reporting a mismatch.
                if (confirmacaoSenha.length() < 1) {
                    txtConfSenhaAlterar.setErrorEnabled(false);
                } else {
                    if (!confirmacaoSenha.equals(senhaAlterar)) {
                        txtConfSenhaAlterar.setErrorEnabled(true);
                        txtConfSenhaAlterar.setError(getString(R.string.senhas_diferentes));
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                                edtConfSenhaAlterar.requestFocus();
                            }
                        });
                    } else {
                        txtConfSenhaAlterar.setErrorEnabled(false);
                    }
                }

            }
        });
    }

    // Runs the checks in order and stops at the first one that fails: connectivity, current
    // password of at least 3 characters, non-empty new password, strength not Fraca, confirmation
    // matching, and new password different from the current one. Only when every check passes is
    // the service called.
    private void confirmarAlterarSenha() {

        String senhaAtual = edtSenhaAtual.getText().toString().trim();
        String senhaAlterar = edtSenhaAlterar.getText().toString().trim();
        String confSenhaAlterar = edtConfSenhaAlterar.getText().toString().trim();

        ConnectionDetector connectionDetector = new ConnectionDetector(this);
        boolean isConected = connectionDetector.isConnectingToInternet();

        if (!isConected) {
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
        } else if (edtSenhaAtual.length() < 3) {
            txtSenhaAtual.setErrorEnabled(true);
            txtSenhaAtual.setError(getString(R.string.informe_senha_atual));
            edtSenhaAtual.requestFocus();
        } else {
            txtSenhaAtual.setErrorEnabled(false);

            if (edtSenhaAlterar.length() < 1) {
                txtSenhaAlterar.setErrorEnabled(true);
                txtSenhaAlterar.setError(getString(R.string.informe_nova_senha));
                edtSenhaAlterar.requestFocus();
            } else {
                txtSenhaAlterar.setErrorEnabled(false);

                forcaSenha = new ForcaSenha();
                resultadoForcaSenha = forcaSenha.forcaDaSenha(senhaAlterar, 1);

                // A null strength label counts as acceptable; only Fraca blocks sending.
                if (resultadoForcaSenha != null) {

                    if (resultadoForcaSenha.equals("Fraca")) {

                        txtSenhaAlterar.setErrorEnabled(true);
                        txtSenhaAlterar.setError(getString(R.string.senha_fraca));
                        edtSenhaAlterar.requestFocus();
                        // Returns early so a weak password never reaches the confirmation or
                        // service checks.
                        return;
                    } else {
                        txtSenhaAlterar.setErrorEnabled(false);
                    }
                }

                String newPass = edtSenhaAlterar.getText().toString().trim();

                if (!edtConfSenhaAlterar.getText().toString().trim().equals(newPass)) {
                    txtConfSenhaAlterar.setErrorEnabled(true);
                    txtConfSenhaAlterar.setError(getString(R.string.senhas_diferentes));
                    edtConfSenhaAlterar.requestFocus();
                } else {
                    txtConfSenhaAlterar.setErrorEnabled(false);
                    if (senhaAtual.equals(senhaAlterar)) {
                        txtSenhaAlterar.setErrorEnabled(true);
                        txtSenhaAlterar.setError(getString(R.string.nova_senha_diferente_atual));
                        edtSenhaAlterar.requestFocus();
                    } else {
                        txtSenhaAlterar.setErrorEnabled(false);
                        // The user name is read from preferences again, not from the label shown
                        // on screen.
                        chamarAlterarUsuarioServico(preferences.getString("usuario", null),
                                senhaAtual, senhaAlterar, confSenhaAlterar);
                    }
                }

            }
        }
    }

    // Shows a non-cancellable progress dialog and then does the key generation and request
    // building off the UI thread.
    private void chamarAlterarUsuarioServico(String usuario, String senhaAtual, String senhaAlterar,
                                             String confSenhaAlterar) {

        this.dialog = ProgressDialog.show(this, getString(R.string.aguarde),
                getString(R.string.enviando_dados_alteracao), false, true);
        // Both calls block back-press and outside touches, so the user cannot leave while the
        // request is being prepared.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Stored before the thread starts so the response callback can persist the same value that
        // was sent.
        mSenhaAlterar = senhaAlterar;

        Thread thread = new Thread(new Runnable() {
            public void run() {

                SharedPreferences preferencias = getSharedPreferences("USER_INFORMATION",
                        Context.MODE_PRIVATE);
                ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
                // Integration key derived from the stored cnpj; alterarSenhaWS receives it as the
                // uuid of the Autenticacao.
                String conteudo = chaveIntegracao.criarChaveIntegracao(preferencias.getString("cnpj", null));
                // A missing client code becomes "0".
                String codigo_cliente = String.valueOf(preferencias.getInt("codigo_cliente", 0));

                try {

                    alterarSenhaWS(conteudo, codigo_cliente, usuario, senhaAtual, senhaAlterar,
                            confSenhaAlterar);

                } catch (Exception e) {
                    // Any exception from building or sending is only logged; the finally block
                    // still closes the dialog.
                    Log.e(CATEGORIA, e.getMessage(), e);
                } finally {
                    dialog.dismiss();
                }
            }
        });

        thread.start();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_alterar_senha, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only this item triggers the change; every item, including this one, is then passed to
        // the superclass.
        if (id == R.id.menuAlterarSenha) {
            confirmarAlterarSenha();
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Guarded because getSupportActionBar returns null when no action bar is installed.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    // Nests the data as Autenticacao plus DadosAlterarSenha, wrapped in AlterarSenhaElementoJson
    // and then in EnvelopeAlterarSenha. EnviarAlterarSenha receives the stored host and this
    // activity as the JsonResponseInterface that gets the result.
    private void alterarSenhaWS(String uuid, String codigo_cliente, String usuario, String senha_atual,
                                String senha_nova, String conf_senha_nova) {

        SharedPreferences preferencias;
        preferencias = this.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String host_base = preferencias.getString("host_base", null);

        // The authentication user comes from preferences, while the data user is the parameter; in
        // the current flow both come from the same "usuario" key.
        Autenticacao autenticacao = new Autenticacao(uuid,
                preferencias.getString("usuario", null));

        DadosAlterarSenha dadosAlterarSenha = new DadosAlterarSenha(codigo_cliente, usuario, senha_atual,
                senha_nova, conf_senha_nova);

        AlterarSenhaElementoJson alterarSenhaElementoJson = new AlterarSenhaElementoJson(autenticacao,
                dadosAlterarSenha);
        EnvelopeAlterarSenha envelopeAlterarSenha = new EnvelopeAlterarSenha(alterarSenhaElementoJson);

        EnviarAlterarSenha enviarAlterarSenha = new EnviarAlterarSenha(host_base, this);
        enviarAlterarSenha.enviarAlterarSenha(envelopeAlterarSenha);
    }

    @Override
    public void onReturnFromPost(JsonObject jsonObject, boolean sucesso) {
        // Counts as success only when the call succeeded and status is "1"; any other case goes to
        // the error dialog.
        if (sucesso && jsonObject.get("status").getAsString().equals("1")) {
            String result = jsonObject.get("result").getAsString();
            String mensagem = result;
            SharedPreferences.Editor editorAlterarSenhPerfil;
            // The new password is written to "senha_digital" in the digital store and to "senha"
            // in USER_INFORMATION. BaseActivity.verificaSessao copies "senha" for automatic login,
            // so it must reflect the change.
            editorAlterarSenhPerfil = getSharedPreferences("USER_INFORMATION_DIGITAL",
                    Context.MODE_PRIVATE).edit();
            editorAlterarSenhPerfil.putString("senha_digital", mSenhaAlterar);
            editorAlterarSenhPerfil.apply();
            SharedPreferences.Editor editor = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
            editor.putString("senha", mSenhaAlterar);
            editor.apply();

            AlertDialog.Builder msg = new AlertDialog.Builder(this);
            msg.setTitle(R.string.atencao);
            msg.setMessage(mensagem);
            // Closing the success dialog also finishes the activity.
            msg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            // Not cancellable, so OK is the only way out of the dialog.
            msg.setCancelable(false);
            msg.show();
        } else {
            // A null response falls back to the generic web-service error; otherwise the server's
            // erro_desc is shown. The screen stays open so the user can try again.
            String erro_desc = jsonObject != null ? jsonObject.get("erro_desc").getAsString() : getString(R.string.erroWebService);
            AlertDialog.Builder msg = new AlertDialog.Builder(this);
            msg.setTitle(R.string.atencao);
            msg.setMessage(erro_desc);
            msg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            msg.setCancelable(false);
            msg.show();
        }
    }
}
