/*
 * Final step of self-registration: shows the username kept for SMS validation and, on a button
 * press, logs in with the stored username and password. The login request is built on a new thread
 * and sent through RetroRequest with a callback. On success, the callback copies the server result
 * into SharedPrefsCentral and resets the fingerprint-link keys when a different user logged in
 * before. It also replaces the stored accepted contracts in SQLite before calling
 * onReturnFromPost. onReturnFromPost sets the session expiry, clears auxiliary credentials,
 * optionally stores digital-login credentials, and hands off to showMenu, which opens one of two
 * main screens on a fresh task. The back button does nothing on this screen.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Firebase.FireId;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ContratoAceite;
import com.qualato.central.Model.LoginCentral.DadosLoginCentral;
import com.qualato.central.Model.LoginCentral.EnvelopeLoginCentral;
import com.qualato.central.Model.LoginCentral.LoginCentral;
import com.qualato.central.Model.contratoAceite.ContratoAceiteDao;
import com.qualato.central.Retrofit.Requests.RetroRequest;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.TemaAplicativo;
import com.qualato.central.Util.ValidaVersaoWS;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * AUTO CADASTRO (Cadastro via App Central)
 *
 */

@SuppressWarnings("ThrowablePrintedToSystemOut")
public class CadastroNovoUsuarioQuatroActivity extends BaseActivity {

    private String tema;
    private String usuarioValidacaoSMS,senhaNovoUsuarioCadastro,nomeLogin,servidorClienteLogin = "",codigoClienteLogin, permissoesLogin = "", emailLogin, telCelularLogin, expiredTotalLogin;
    private String chaveIntegracao;
    private String[] loga;
    private PackageInfo pInfo;
    private long finalSessaoLogin,horaAtualLogin;
    /**
     * Only index 0 is filled, with the stored "sessaoTime", in initDadosValidacao.
     */
    private String[] sessaoTimeLogin = new String[20];
    private ImageView imgConfCadastro;
    private Button btnLoginConfCadastro;
    private ImageButton arrow_back_button;
    private TextView txtCadastroSucesso, txtInformarUsuario;
    private ProgressDialog dialog;
    private Toolbar toolbar;
    /**
     * Log tag used for the login thread's messages.
     */
    private static final String CATEGORIA_CADASTRO = "autocadastro";


    /**
     *
     * @param savedInstanceState
     *
     * Método utilizado para iniciação das váriaveis e elementos.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme resource is read before setContentView so that the layout inflates with the
        // chosen theme.
        tema = getResources().getString(R.string.temaISuper);
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaUm(this,tema);

        setContentView(R.layout.activity_cadastronovousuarioquatro);
        // init must run before initDadosValidacao, which writes into txtInformarUsuario.
        init();

        initDadosValidacao();
    }

    /**
     * Método utilizado para encontrar o xml com elementos que possivelmente serão alterados na tela
     */
    private void init() {
        imgConfCadastro = (ImageView) findViewById(R.id.imgConfCadastro);
        txtCadastroSucesso = (TextView) findViewById(R.id.txtCadastroSucesso);
        txtInformarUsuario = (TextView) findViewById(R.id.txtInformarUsuario);
        btnLoginConfCadastro = (Button) findViewById(R.id.btnLoginConfCadastro);
    }


    /**
     * Loads the username and password that the login button sends later, so they come from
     * preferences as they were when the screen was created. If a key is missing, the value is
     * null.
     */
    private void initDadosValidacao(){
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION",0);
        usuarioValidacaoSMS = sharedPreferences.getString("usuarioValidacaoSMS",null);

        senhaNovoUsuarioCadastro = sharedPreferences.getString("senhaNovoUsuarioCadastro",null);

        sessaoTimeLogin[0] = sharedPreferences.getString("sessaoTime",null);

        txtInformarUsuario.setText(
                getString(R.string.txtInformarUsuario, usuarioValidacaoSMS)
        );
    }

    /**
     * Click-handler signature. Without a connection it shows a toast and stops; otherwise it logs
     * in with the credentials loaded in onCreate.
     */
    public void chamarBtnLoginConfCadastro(View view){
        ConnectionDetector connectionDetector = new ConnectionDetector(this);

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versao = pInfo.versionName;
        if(!connectionDetector.isConnectingToInternet()){
            Toast.makeText(this, R.string.semConexao, Toast.LENGTH_SHORT).show();
            return;
        }
        chamarServicoLoginCentral(
                usuarioValidacaoSMS,
                senhaNovoUsuarioCadastro
        );
    }


    /**
     *
     * @param login
     * @param senha
     *
     * Método utilizado para conexão com o serviço.
     */
    private void chamarServicoLoginCentral(final String login, final String senha){
        // The progress dialog cannot be cancelled by touch or back. It is closed only by
        // onReturnFromPost or by the catch block of the login thread.
        dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.efetuandoLogin), false, true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        Log.i(CATEGORIA_CADASTRO, "Iniciando uma nova Thread");
        // Building the request happens off the main thread. request.send then takes a callback, so
        // the thread ends without waiting for the reply.
        final Thread tr = new Thread(new Runnable() {
            @Override
            public void run() {

                SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION",0);
                SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
                ChaveIntegracao integracao = new ChaveIntegracao();
                // Same integration-key derivation from the stored "cnpj" as in the SMS step.
                String chaveIntegracao = integracao.criarChaveIntegracao(sharedPreferences.getString("cnpj",null));
                String osName = getResources().getString(R.string.osName);
                String osVersion = String.valueOf(android.os.Build.VERSION.RELEASE);
                String firebaseToken = new FireId().retornaToken();
                String versao = "";

                ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(shCentral.getValueUI("ws_version", ""));

                // If the package lookup fails, versao stays "" and an empty version is sent.
                try {
                    versao = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {

                    String hostBase = sharedPreferences.getString("host_base", null);
                    // The authentication user here is the literal "mobile". The data carries
                    // login, password, OS name resource, OS release, the token from FireId and the
                    // app version name.
                    RetroRequest request = new RetroRequest().build(
                            hostBase,
                            null,
                            new EnvelopeLoginCentral(
                                    new LoginCentral(
                                            new Autenticacao(
                                                    chaveIntegracao,
                                                    "mobile"
                                            ),
                                            new DadosLoginCentral(
                                                    login,
                                                    senha,
                                                    osName,
                                                    osVersion,
                                                    firebaseToken,
                                                    versao
                                            )
                                    )
                            ),
                            null
                    );

                    request.send( new Callback<JsonObject>() {

                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            JsonObject json = response.body();
                            // A missing body is treated as a failed login. Retrofit returns a null
                            // body for unsuccessful HTTP responses.
                            if (json == null) {
                                onReturnFromPost(false);
                                return;
                            }
                            Log.d("json", "RESPONSE: " + response.body().toString());
                            // "status" is read as a byte. Only 1 counts as a successful login; any
                            // other value reports failure.
                            if (json.get("status").getAsByte() == 1) {//CASO O LOGIN FOR REALIZADO COM SUCESSO

                                // "USER_LOG" keeps "lastUser", which is rewritten below after each
                                // successful login.
                                SharedPreferences sharedPreferences = getSharedPreferences("USER_LOG", Context.MODE_PRIVATE);
                                String lastUser = sharedPreferences.getString("lastUser", null);

                                if (lastUser != null) { //Caso tenha ocorrido um Logout

                                    // The link-related keys are reset only when a previous user
                                    // exists and differs. For example, if lastUser is "a" and
                                    // login is "b", then deseja_vincular becomes false,
                                    // vezes_entrou 0 and usuario_digital null, clearMN runs and
                                    // the badge is rechecked. If login is "a", or lastUser is
                                    // null, nothing is reset.
                                    if(!login.equals(lastUser)){ // Caso o usuário esteja tentando logar com outro login do que o utilizado anteriormente

                                        shCentral.insertValueDI(
                                                "deseja_vincular",
                                                false
                                        );
                                        shCentral.insertValueDI(
                                                "vezes_entrou",
                                                0
                                        );
                                        shCentral.insertValueDI(
                                                "usuario_digital",
                                                null
                                        );
                                        shCentral.clearMN();
                                        AlertCentral.getInstance().checkBadge();
                                    }
                                }

                                // Each field below is read with getAsString or getAsInt, so the
                                // result must contain these keys with convertible values.
                                JsonObject result = json.getAsJsonObject("result");

                                shCentral.insertValueUI(
                                        "database",
                                        result.get("NomeBancoDados").getAsString()
                                );
                                // showMenu later opens a main screen only when it reads a
                                // "codigo_cliente" above 0 from "USER_INFORMATION".
                                shCentral.insertValueUI(
                                        "codigo_cliente",
                                        result.get("CodigoCliente").getAsInt()
                                );
                                shCentral.insertValueUI(
                                        "permissoes",
                                        result.get("Permissoes").getAsString()
                                );
                                shCentral.insertValueUI(
                                        "servidor_cliente",
                                        result.get("ServidorCliente").getAsString()
                                );
                                shCentral.insertValueUI(
                                        "nome",
                                        result.get("Nome").getAsString()
                                );
                                shCentral.insertValueUI(
                                        "email",
                                        result.get("Email").getAsString()
                                );
                                shCentral.insertValueUI(
                                        "tel_celular",
                                        result.get("TelCelular").getAsString()
                                );
                                shCentral.insertValueUI(
                                        "expired_total",
                                        result.get("ExpiredTotal").getAsString()
                                );
                                shCentral.insertValueUI(
                                        "tel_celular",
                                        result.get("TelCelular").getAsString()
                                );
                                // The login and password sent in the request are stored as
                                // "usuario" and "senha".
                                shCentral.insertValueUI(
                                        "usuario",
                                        login
                                );
                                shCentral.insertValueUI(
                                        "senha",
                                        senha
                                );
                                // A JSON null for either payment-notice limit is stored as null
                                // instead of being converted to a string.
                                shCentral.insertValueUI(
                                        "minDate",
                                        (result.get("AvisoPagamentoPrazoMinimo").isJsonNull())?null:result.get("AvisoPagamentoPrazoMinimo").getAsString()
                                );
                                shCentral.insertValueUI(
                                        "maxDate",
                                        (result.get("AvisoPagamentoPrazoMaximo").isJsonNull())?null:result.get("AvisoPagamentoPrazoMaximo").getAsString()
                                );
                                // "forcarAltSenha" is written only when the key exists in the
                                // result. Otherwise this login leaves it untouched.
                                if(result.get("ForcarAlteracaoSenha") != null)
                                    shCentral.insertValueUI(
                                            "forcarAltSenha",
                                            result.get("ForcarAlteracaoSenha").getAsString()
                                    );

                                // "error" is reset to 0 on every successful login.
                                shCentral.insertValueUI(
                                        "error",
                                        0
                                );

                                try{
                                    // "ExpiredTotal" is parsed as a Double, and a positive value
                                    // adds the "AlertDebito" alert. For example, "12.50" adds it
                                    // and "0" does not. A value that fails to parse is caught, and
                                    // no alert is added.
                                    if(Double.valueOf(result.get("ExpiredTotal").getAsString()) > 0){
                                        AlertCentral alertCentral = AlertCentral.getInstance();
                                        alertCentral.addAlert(
                                                "AlertDebito"
                                        );
                                    }
                                }catch (Exception e){
                                    // faz nada caso dê erro na conversão
                                }

                                // lastUser is updated only after the comparison above, so the next
                                // login compares against this user.
                                sharedPreferences.edit().putString("lastUser", login).apply();

                                // Contracts are processed only when the array exists and is not
                                // exactly [""]. An array holding a single empty string is treated
                                // as "no contracts", and the stored ones are kept.
                                if(result.getAsJsonArray("ContratosAceiteEletronico") != null){

                                    if(!result.getAsJsonArray("ContratosAceiteEletronico").toString().equals("[\"\"]")) {
                                        JsonArray elementos = result.getAsJsonArray("ContratosAceiteEletronico");

                                        SQLiteHelper sqLiteHelper = new SQLiteHelper(CadastroNovoUsuarioQuatroActivity.this);
                                        // Stored contracts are deleted before inserting, so the
                                        // table ends up holding only this response's contracts.
                                        sqLiteHelper.deletar_contratos_aceite();

                                        for (int l = 0; l < elementos.size(); l++) {
                                            JsonObject elemento = elementos.get(l).getAsJsonObject();

                                            // The loop position is the first constructor argument.
                                            // For example, two elements are inserted with 0 and 1,
                                            // each with its Numero, Tipo and Conteudo.
                                            ContratoAceite contratoAceite = new ContratoAceite(
                                                    l,
                                                    elemento.get("Numero").getAsString(),
                                                    elemento.get("Tipo").getAsString(),
                                                    elemento.get("Conteudo").getAsString()
                                            );
                                            ContratoAceiteDao contratoAceiteDao = new ContratoAceiteDao(CadastroNovoUsuarioQuatroActivity.this);
                                            contratoAceiteDao.insert(contratoAceite);
                                        }
                                    }
                                }

                                onReturnFromPost(true);
                            }else{
                                onReturnFromPost(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // A transport failure logs the message, which may be null and is
                            // converted with String.valueOf, and reports a failed login.
                            Log.d("ErrorLoginFB", String.valueOf(t.getMessage()));
                            onReturnFromPost(false);
                        }
                    });

                } catch (Exception e) {
                    // An exception while building or sending the request only logs it and closes
                    // the dialog. onReturnFromPost is not called, so no toast appears.
                    Log.e(CATEGORIA_CADASTRO, e.getMessage(), e);
                    dialog.dismiss();
                }
            }
        });
        tr.start();
    }


    /**
     *
     * @param sucesso
     *
     * Método utilizado para retornar a condição de reposta da transação através do transict
     */
    private void onReturnFromPost(boolean sucesso){
        // The dialog is closed only if it exists and is still showing, since both the callback and
        // the catch block can close it.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if (sucesso){

            SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION",0);
            String sessaoTime = sharedPreferences.getString("sessaoTime",null);
            // The session length is multiplied by 1140 and added to the current time in
            // milliseconds. For example, a "sessaoTime" of "30" gives now + 34,200 ms.
            // "sessaoTime" must be a numeric string for Long.parseLong.
            long difHoraServidor = 1140;

            long valueFinalSessao= new Date().getTime();
            Long expireFinalSessao = valueFinalSessao + (Long.parseLong(sessaoTime) * difHoraServidor);
            getSharedPreferences("USER_INFORMATION",0).edit().putLong("final_sessao",expireFinalSessao).apply();

            // The auxiliary "usuario" and "senha" in "USER_INFORMATION_AUX" are emptied after a
            // successful login.
            SharedPreferences sharedPreferencesAux = getSharedPreferences("USER_INFORMATION_AUX",0);
            sharedPreferencesAux.edit().putString("usuario","").apply();
            sharedPreferencesAux.edit().putString("senha","").apply();

            SharedPreferences sharedPreferences2 = getSharedPreferences("USER_INFORMATION_DIGITAL",0);
            // The registration credentials are copied for digital login only when
            // "deseja_vincular" is true in "USER_INFORMATION_DIGITAL".
            if(sharedPreferences2.getBoolean("deseja_vincular",false)){
                sharedPreferences2.edit().putString("senha_digital",senhaNovoUsuarioCadastro).apply();
                sharedPreferences2.edit().putString("usuario_digital",usuarioValidacaoSMS).apply();
            }

            // The success toast uses "nome" from "USER_INFORMATION", or an empty string if it is
            // absent.
            Toast.makeText(this, getResources().getString(R.string.loginSucesso, sharedPreferences.getString("nome","")), Toast.LENGTH_SHORT).show();

            showMenu();

        }else{
            Toast.makeText(this, R.string.usuarioSenhaIncorreto, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Método utilizado para criar uma atualização e verificar se o menu utilizado será o novo
     */
    private void showMenu(){
        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", 0);
        SharedPreferences.Editor editor = getSharedPreferences("USER_INFORMATION", 0).edit();

        // With a "codigo_cliente" of 0 or absent, no screen is opened and this activity stays
        // visible.
        if(sharedPreferences.getInt("codigo_cliente",0) > 0) {
            Intent mainActivity;

            ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", 0).getString("ws_version", null));

            // A false version check opens MainActivity; a true one opens NovaMainActivity.
            if (!validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000"))
                mainActivity = new Intent(this, MainActivity.class);
            else
                mainActivity = new Intent(this, NovaMainActivity.class);

            // CLEAR_TOP with NEW_TASK starts the main screen so that the registration screens are
            // not left to return to with Back.
            mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK); // Para evitar que haja outras activities pro Back
            startActivity(mainActivity);
            this.finish();
        }
    }

    // Voltar desativado nesta tela
    @Override
    public void onBackPressed() {
    }
}
