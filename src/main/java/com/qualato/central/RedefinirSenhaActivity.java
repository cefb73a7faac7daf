/*
 * Lets a signed-in user replace their password and blocks submission until both fields are filled,
 * the two entries match, the strength check passes and the new value differs from the stored one.
 * Three boolean flags carry these checks from the text watchers to the button listener. When the
 * flags pass, the request is built from values held in SharedPrefsCentral and posted through
 * EnviarRedefinirSenha, with this activity receiving the reply in onReturnFromPost. On success the
 * new password is stored and a main screen opens. Leaving through Back or Up instead signs the
 * user out after confirmation.
 */
package com.qualato.central;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.qualato.central.Application.CentralViewHolder;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Model.AlterarSenha.AlterarSenha;
import com.qualato.central.Model.AlterarSenha.DadosClienteAltSenha;
import com.qualato.central.Model.AlterarSenha.EnvelopeAlterarSenha;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Retrofit.EnviarRedefinirSenha;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ForcaSenha;
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.Util.ValidaVersaoWS;

public class RedefinirSenhaActivity extends BaseActivity implements JsonResponseInterface {

    private String tema;
    /**
     * Shared singleton storage: "usuario", "senha", "cnpj", "codigo_cliente" and "host_base" are
     * read from it, and the new password is written back to it on success.
     */
    private SharedPrefsCentral shP = SharedPrefsCentral.getInstance();
    /**
     * View references live in a shared singleton rather than in this activity, so init() must fill
     * them before initBehavior() or any listener reads them.
     */
    private CentralViewHolder viewHolder = CentralViewHolder.getInstance();

    /**
     * True only while the confirmation field is non-empty and equals the password field after
     * trimming. Either watcher may update it, whichever field was edited last.
     */
    boolean statusSenha = false;
    /**
     * Set from the strength result: false for "Fraca", true for "Media", "Forte" or "Excelente".
     * Any other result leaves the previous value unchanged.
     */
    boolean forcaBSenha = false;
    /**
     * False when the typed password equals the stored "senha", meaning the user must choose a
     * different value.
     */
    boolean originalidade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme name comes from a string resource and is applied before setContentView so the
        // layout inflates with it.
        tema = getResources().getString(R.string.temaISuper);
        //Setando o tema da tela
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, tema);
        setContentView(R.layout.activity_redefinir_senha);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Order matters: init() binds the views that initBehavior() attaches listeners to.
        init();
        initBehavior();
    }

    private void initBehavior(){

        viewHolder.RSbtnRedefSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confereCampos() runs first so empty fields get their error text even when the
                // flags are already false. Example: password filled, confirmation empty, so it
                // returns false and marks only the confirmation field.
                if (confereCampos() && statusSenha && forcaBSenha && originalidade) {
                    //Inicia a progress bar
                    viewHolder.RSimgLock.setVisibility(View.GONE);
                    // The lock icon is swapped for a spinner here; onReturnFromPost reverses this
                    // on failure and hides the spinner on success.
                    viewHolder.RSprogressLock.setVisibility(View.VISIBLE);

                    enviarAlterarSenha();
                }else if (!forcaBSenha && statusSenha && originalidade && confereCampos()){
                    Toast.makeText(RedefinirSenhaActivity.this, "Digite uma senha mais forte!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Shows the stored user name, or an empty string if none is stored.
        viewHolder.txtUser.setText(shP.getValueUI("usuario",""));

        viewHolder.RSedtSenhaRed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Hides the strength bar as soon as the password field becomes blank after
                // trimming.
                if (viewHolder.RSedtSenhaRed.getText().toString().trim().length() < 1){
                    viewHolder.RSsegProgressPass.setVisibility(View.GONE);
                }
                // Re-checks the match from the password side too, so editing the first field after
                // the confirmation keeps statusSenha current. An empty confirmation clears the
                // error but leaves statusSenha as it was.
                if (viewHolder.RSedtSenhaConfRed.getText().toString().trim().length() < 1) {
                    viewHolder.RStilSenhaConfRed.setErrorEnabled(false);

                } else if (!viewHolder.RSedtSenhaConfRed.getText().toString().trim().equals(viewHolder.RSedtSenhaRed.getText().toString().trim())) {
                    viewHolder.RStilSenhaConfRed.setError(getString(R.string.senhas_diferentes));
                    statusSenha = false;
                } else {
                    viewHolder.RStilSenhaConfRed.setErrorEnabled(false);
                    statusSenha = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Keeps the bottom of the form, where the strength bar and button sit, in view
                // while typing.
                ScrollView scrollView = (ScrollView)findViewById(R.id.scrollPass);
                scrollView.fullScroll(View.FOCUS_DOWN);

                ForcaSenha forcaSenha = new ForcaSenha();
                // The trimmed text is rated with mode 1, and the switch below relies on the
                // returned label matching its cases exactly.
                String ss = forcaSenha.forcaDaSenha(s.toString().trim(), 1);
                // This test uses the untrimmed text, so input made only of spaces still shows the
                // bar.
                if (s.toString().length() > 0){
                    // Four segments give one step per rating: Fraca 1, Media 2, Forte 3, Excelente
                    // 4.
                    viewHolder.RSsegProgressPass.setSegmentCount(4);
                    viewHolder.RSsegProgressPass.setVisibility(View.VISIBLE);
                    viewHolder.RSsegProgressPass.requestLayout();
                    switch (ss){
                        case "Fraca":
                            viewHolder.RStilSenha.setErrorEnabled(true);
                            viewHolder.RStilSenha.setError(getString(R.string.senha_fraca));
                            viewHolder.RSsegProgressPass.setCompletedSegments(1);
                            viewHolder.RSsegProgressPass.setFillColor(Color.RED);
                            forcaBSenha = false;
                            break;
                        case "Media":
                            viewHolder.RStilSenha.setErrorEnabled(false);
                            viewHolder.RSsegProgressPass.setCompletedSegments(2);
                            viewHolder.RSsegProgressPass.setFillColor(Color.YELLOW);
                            forcaBSenha = true;
                            break;
                        case "Forte":
                            viewHolder.RStilSenha.setErrorEnabled(false);
                            viewHolder.RSsegProgressPass.setCompletedSegments(3);
                            viewHolder.RSsegProgressPass.setFillColor(Color.BLUE);
                            forcaBSenha = true;
                            break;
                        case "Excelente":
                            viewHolder.RStilSenha.setErrorEnabled(false);
                            viewHolder.RSsegProgressPass.setCompletedSegments(4);
                            viewHolder.RSsegProgressPass.setFillColor(Color.GREEN);
                            forcaBSenha = true;
                            break;
                        default:
                            break;
                    }
                    // Runs after the strength switch, so for a reused password this error text
                    // replaces any weak-password text set above.
                    if (viewHolder.RSedtSenhaRed.getText().toString().trim().equals(shP.getValueUI("senha",""))){
                        viewHolder.RStilSenha.setError(getString(R.string.digite_senha_diferente));
                        originalidade = false;
                    }else {
                        originalidade = true;
                    }

                }else {
                    // An empty field hides the bar and clears the error, but leaves forcaBSenha
                    // and originalidade at their last values.
                    viewHolder.RSsegProgressPass.setVisibility(View.GONE);
                    viewHolder.RStilSenha.setErrorEnabled(false);
                }



            }
        });

        viewHolder.RSedtSenhaConfRed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Mirrors the check in the password watcher. An empty confirmation removes the
                // error without changing statusSenha.
                if (viewHolder.RSedtSenhaConfRed.getText().toString().trim().length() < 1) {
                    viewHolder.RStilSenhaConfRed.setErrorEnabled(false);

                } else if (!viewHolder.RSedtSenhaConfRed.getText().toString().trim().equals(viewHolder.RSedtSenhaRed.getText().toString().trim())) {
                    viewHolder.RStilSenhaConfRed.setError(getString(R.string.senhas_diferentes));
                    statusSenha = false;
                } else {
                    viewHolder.RStilSenhaConfRed.setErrorEnabled(false);
                    statusSenha = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void enviarAlterarSenha() {
        // The integration key is derived from the stored "cnpj". With no stored value an empty
        // string is passed in.
        ChaveIntegracao keyInt = new ChaveIntegracao();
        Autenticacao autenticacao = new Autenticacao(keyInt.criarChaveIntegracao(shP.getValueUI("cnpj","")),
                shP.getValueUI("usuario",""));
        // Both trimmed field values are sent, the password and its confirmation, along with the
        // stored client code (default 0) and user name.
        DadosClienteAltSenha dadosClienteAltSenha = new DadosClienteAltSenha(shP.getValueUI("codigo_cliente", 0), shP.getValueUI("usuario", ""),
                viewHolder.RSedtSenhaRed.getText().toString().trim(), viewHolder.RSedtSenhaConfRed.getText().toString().trim());
        AlterarSenha alterarSenha = new AlterarSenha(autenticacao, dadosClienteAltSenha);
        final EnvelopeAlterarSenha envelopeAlterarSenha = new EnvelopeAlterarSenha(alterarSenha);
        // This activity is passed both as context and as the JsonResponseInterface, so the reply
        // comes back through onReturnFromPost.
        new EnviarRedefinirSenha(this, shP.getValueUI("host_base","" ), this).enviarCallback(envelopeAlterarSenha);
    }

    /**
     * Returns true only when both fields contain text after trimming. It checks the password
     * first, so at most one field gets an error per call.
     */
    private boolean confereCampos(){

        if (viewHolder.RSedtSenhaRed.getText().toString().trim().length() < 1) {
            viewHolder.RStilSenha.setError(getString(R.string.preencha_corretamente));
            return false;
        } else if (viewHolder.RSedtSenhaConfRed.getText().toString().trim().length() < 1) {
            viewHolder.RStilSenhaConfRed.setError(getString(R.string.preencha_corretamente));
            return false;
        } else{
            return true;
        }
    }

    private void init() {
        viewHolder.RSbtnRedefSenha = (Button) findViewById(R.id.btnRedefSenha);
        viewHolder.RSedtSenhaConfRed = (EditText) findViewById(R.id.edtSenhaConfRed);
        viewHolder.RSedtSenhaRed = (EditText) findViewById(R.id.edtSenhaRed);
        viewHolder.RSimgLock = (ImageView) findViewById(R.id.imgLock);
        viewHolder.RSprogressLock = (ProgressBar) findViewById(R.id.progressLock);
        // Tints the indeterminate spinner drawable with a white multiply filter.
        viewHolder.RSprogressLock.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.MULTIPLY);
        viewHolder.RSimgLockGrande = (ImageView) findViewById(R.id.imgLockGrande);
        viewHolder.RSimgLockCheck = (ImageView) findViewById(R.id.imgLockCheck);
        viewHolder.RStilSenhaConfRed = (TextInputLayout) findViewById(R.id.tilSenhaConf);
        viewHolder.RStilSenha = (TextInputLayout) findViewById(R.id.tilSenha);
        viewHolder.RSsegProgressPass = (SegmentedProgressBar) findViewById(R.id.segProgressPass);
        // The user-name label uses the layout id textView2.
        viewHolder.txtUser = (TextView) findViewById(R.id.textView2);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // id is never read. Every menu item, including Up, goes to the same cancel confirmation.
        int id = item.getItemId();
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The confirmation cannot be dismissed by touching outside it. Only "Sim" or "CANCELAR"
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.atencao);
        builder.setMessage(R.string.deseja_cancelar_alteracao_senha);
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                final SharedPreferences sharedLL = getSharedPreferences("LASTLOG", Context.MODE_PRIVATE);
                SharedPreferences mPrefs = getSharedPreferences("USER_INFORMATION_AUX", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = mPrefs.edit();
                // "manterUsuario" in LASTLOG decides whether the login details survive in
                // USER_INFORMATION_AUX. When it is unset or false, that store is wiped.
                boolean chegouCkeck = sharedLL.getBoolean("manterUsuario", false);
                if (!chegouCkeck) {
                    editor2.clear();
                    editor2.apply();
                } else {

                    // Copies user, password, municipality and spinner position out of
                    // SharedPrefsCentral before clearUI() below erases them.
                    String usuario = shP.getValueUI("usuario", "");
                    String senha = shP.getValueUI("senha", "");
                    String municipio = shP.getValueUI("municipio", "");
                    int posicaoSpn = shP.getValueUI("posicaoSpn", 0);
                    editor2.putString("usuario", usuario);
                    editor2.putString("senha", senha);
                    editor2.putString("municipio", municipio);
                    editor2.putInt("posicaoSpn", posicaoSpn);
                    editor2.apply();


                }
                // Clearing the UI store and deleting the local database ends the session, so the
                // user must log in again at LoginActivity.
                shP.clearUI();

                deleteDatabase("CentralISuper.db");

                Intent i = new Intent(RedefinirSenhaActivity.this, LoginActivity.class);
                dialog.dismiss();
                startActivity(i);
                // finish() removes this screen so Back from login does not return here.
                finish();
            }
        });
        builder.setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog1 = builder.create();
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.show();
    }

    @Override
    public void onReturnFromPost(JsonObject dataObject, boolean postResult) {
        // Success needs a successful post, a non-null body and a "status" of "1". The body must
        // also contain "result" for either dialog's message.
        if (postResult && dataObject != null && dataObject.get("status").getAsString().equals("1")) {
            // Removing "forcarAltSenha" and storing the new password keeps later reads consistent
            // with the server. The same value is also stored under "senha_digital" in the DI
            // store.
            shP.removeValueUI("forcarAltSenha");
            shP.insertValueUI("senha", viewHolder.RSedtSenhaRed.getText().toString().trim());
            shP.insertValueDI("senha_digital", viewHolder.RSedtSenhaRed.getText().toString().trim());
            // Shows the closed-lock image and check mark as visual confirmation, replacing the
            // spinner.
            viewHolder.RSimgLockGrande.setImageDrawable(getDrawable(R.drawable.ic_lock_closed));
            viewHolder.RSprogressLock.setVisibility(View.GONE);
            viewHolder.RSimgLockCheck.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(RedefinirSenhaActivity.this);
            builder.setTitle(R.string.atencao);
            builder.setMessage(dataObject.get("result").getAsString());
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reads "ws_version" (null if absent) and compares it against the threshold
                    // "35000000" to choose which main screen to open.
                    ValidaVersaoWS validaVersaoWs = new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("ws_version", null));
                    if (!validaVersaoWs.validarVersaoWSMostrarNovosMenus("35000000")) {
                        Intent i = new Intent(RedefinirSenhaActivity.this, MainActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent(RedefinirSenhaActivity.this, NovaMainActivity.class);
                        startActivity(i);
                    }
                    // Resets "deseja_vincular", "vezes_entrou" and "usuario_digital" in the DI
                    // store after the password change.
                    shP.insertValueDI("deseja_vincular", false);
                    shP.insertValueDI("vezes_entrou", 0);
                    shP.insertValueDI("usuario_digital", null);
                    finish();
                }
            });
            AlertDialog dialog1 = builder.create();
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.show();
        } else{
            // On any failure the spinner is replaced by the lock icon again so the user can retry.
            viewHolder.RSprogressLock.setVisibility(View.GONE);
            viewHolder.RSimgLock.setVisibility(View.VISIBLE);

            // With no response body there is no server message to show, so the screen only resets
            // its icon.
            if (dataObject == null) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(RedefinirSenhaActivity.this);
            builder.setTitle(getString(R.string.atencao));
            builder.setMessage(dataObject.get("result").getAsString());
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog dialog1 = builder.create();
            dialog1.setCanceledOnTouchOutside(false);
            dialog1.show();
        }
    }
}
