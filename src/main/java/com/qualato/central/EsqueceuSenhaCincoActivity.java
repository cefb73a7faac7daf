/*
 * Finishes the password reset by logging in with the username and new password passed in the
 * intent extras. The login button runs realizarLogin, which shows a blocking progress dialog. On a
 * worker thread it builds the integration key and sends the login envelope through EnviarLogin,
 * with this activity as the callback. onReturnFromPost either stores the returned profile and
 * session end in the USER_INFORMATION preferences and calls showMenu to open the main screen, or
 * shows the server's error after a short delay. The session end is computed from the sessaoTime
 * value that initDados reads in onCreate.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.login.DadosLogin;
import com.qualato.central.Model.login.EnvelopeLogin;
import com.qualato.central.Model.login.LoginElementoJson;
import com.qualato.central.Retrofit.EnviarLogin;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ValidaVersaoWS;

import java.util.Date;

public class EsqueceuSenhaCincoActivity extends BaseActivity implements JsonResponseInterface {

  private static final String CATEGORIA = "";
  private Button btnLoginRedefinirSenha;
  private ImageView imgConfEsqueceuCinco;
  private TextView txtRedefinirSucesso;
  private String novaSenhaCinco, usuarioLoginCinco;
  private String chaveIntegracao;
  /**
   * Stored session length as text, read in initDados and multiplied in onReturnFromPost to get the
   * session end.
   */
  private String sessaoTimeLogin;
  private ProgressDialog dialog;
  private String tema;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_esqueceusenhacinco);
    getSupportActionBar().hide();
    tema = getResources().getString(R.string.temaISuper);

    init();

    initDados();

    initBundle();
  }

  private void initDados() {
    SharedPreferences settings = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
    sessaoTimeLogin = settings.getString("sessaoTime", null);
  }

  private void initBundle() {
    Bundle extras = getIntent().getExtras();
    // Without extras, the username and password stay null.
    if (extras != null) {
      usuarioLoginCinco = extras.getString("usuarioLoginCinco");
      novaSenhaCinco = extras.getString("novaSenhaCinco");
    }
  }

  private void init() {
    imgConfEsqueceuCinco = findViewById(R.id.imgConfEsqueceuCinco);
    txtRedefinirSucesso = findViewById(R.id.txtRedefinirSucesso);
    btnLoginRedefinirSenha = findViewById(R.id.btnLoginRedefinirSenha);
  }

  public void chamarBtnLoginRedefinirSenha(View view) {
    realizarLogin();
  }

  private void realizarLogin() {
    //Exibe mensagem de "aguarde" para o usuário
    dialog = ProgressDialog.show(EsqueceuSenhaCincoActivity.this, getString(R.string.aguarde), getString(R.string.efetuandoLogin), false, true);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);

    Log.i(CATEGORIA, "Iniciando uma nova Thread");
    Thread uma = new Thread(new Runnable() {
      @Override
      public void run() {
        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        //Gera a chave de integração a partir do cnpj salvo
        String CNPJCriptografado = settings.getString("cnpj", null);
        ChaveIntegracao integracao = new ChaveIntegracao();
        String chaveNova = integracao.criarChaveIntegracao(CNPJCriptografado);

        //Atribuir chaveNova a chaveIntegracao
        chaveIntegracao = chaveNova;

        // The OS name from resources and the release version go into the login payload along with
        // the credentials.
        String osName = getResources().getString(R.string.osName);
        String osVersion = String.valueOf(Build.VERSION.RELEASE);

        try {
          logar(chaveIntegracao, usuarioLoginCinco, novaSenhaCinco, osName, osVersion);
        } catch (Exception e) {
          Log.e(CATEGORIA, e.getMessage(), e);
        } finally {
          // Dismissed once logar returns, whether or not it threw; the response itself arrives
          // later through onReturnFromPost.
          dialog.dismiss();
        }
      }
    });
    uma.start();
  }

  private void showMenu() {
    SharedPreferences.Editor editor;
    SharedPreferences settings = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
    editor = getSharedPreferences("USER_INFORMATION", 0).edit();

    // Verifica se o login foi realizado com sucesso
    if (settings.getInt("codigo_cliente", 0) > 0) {
      Intent it;

      //função que valida a versão e retorna o resultado para ser tratado aqui
      ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getString("ws_version", null));
      // The flag from validarVersaoWSMostrarNovosMenus, given the stored ws_version, picks
      // NovaMainActivity when true and MainActivity otherwise.
      boolean result = validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000");
      if (!result) {
        it = new Intent(this, MainActivity.class);
      } else {
        it = new Intent(this, NovaMainActivity.class);
      }

      //Limpa a pilha de activities
      it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(it);
      finish();
    }
  }

  private void logar(String chaveIntegracao, String usuario, String senha, String osName, String versao) {
    SharedPreferences settings = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

    //Constroi autenticação
    Autenticacao autenticacao = new Autenticacao(chaveIntegracao, settings.getString("usuario", null));

    //Constroi um novo dado de login
    DadosLogin dadosLogin = new DadosLogin(usuario, senha, osName, versao);

    //agora é contruido um novo elemento do login que contem a autenticacao e os dados de login
    LoginElementoJson json = new LoginElementoJson(autenticacao, dadosLogin);

    //enviando e aguarda resposta
    EnvelopeLogin envelopode = new EnvelopeLogin(json);
    // This activity is the JsonResponseInterface that receives the login reply.
    EnviarLogin EnviarLogin = new EnviarLogin(settings.getString("host_base", null), this);
    EnviarLogin.enviarLogin(envelopode);
  }

  @Override
  //ONDE VEM A RESPOSTA DO LOGIN
  public void onReturnFromPost(JsonObject jsonObjectResposta, boolean status) {
    // Success needs the transport flag, a body and status "1"; the result object must then hold
    // every field read below.
    if (status && jsonObjectResposta != null && jsonObjectResposta.get("status").getAsString().equals("1")) {
      String codigoCliente = jsonObjectResposta.get("result").getAsJsonObject().get("CodigoCliente").getAsString();
      // Strips ; : ! ? and } from Permissoes, so "a;b}" becomes "ab". ServidorCliente below loses
      // commas as well.
      String permissoes = jsonObjectResposta.get("result").getAsJsonObject().get("Permissoes").getAsString().replaceAll("[;:!?}]", "");
      String servidorCliente = jsonObjectResposta.get("result").getAsJsonObject().get("ServidorCliente").getAsString().replaceAll("[;,:!?}]", "");
      String nome = jsonObjectResposta.get("result").getAsJsonObject().get("Nome").getAsString();
      String email = jsonObjectResposta.get("result").getAsJsonObject().get("Email").getAsString();
      String telCelular = jsonObjectResposta.get("result").getAsJsonObject().get("TelCelular").getAsString();
      String expiredTotal = jsonObjectResposta.get("result").getAsJsonObject().get("ExpiredTotal").getAsString();

      long sessaoTime = 1140;

      long mTime = new Date().getTime();
      // Session end is now plus the stored sessaoTime times 1140 milliseconds; for a sessaoTime of
      // "10" that adds 11400. parseLong throws if sessaoTime is missing or not numeric.
      mTime = mTime + (Long.parseLong(sessaoTimeLogin) * sessaoTime);

      // Salva o login
      SharedPreferences.Editor editor = getSharedPreferences("USER_INFORMATION", 0).edit();
      editor.putInt("codigo_cliente", Integer.parseInt(codigoCliente.trim()));
      editor.putString("permissoes", permissoes.trim());
      editor.putString("servidor_cliente", servidorCliente.trim());
      editor.putString("nome", nome.trim());
      editor.putString("email", email.trim());
      editor.putString("tel_celular", telCelular.trim());
      editor.putString("expired_total", expiredTotal.trim());
      // Credentials from the extras replace the stored usuario and senha, so later Autenticacao
      // objects built from the usuario preference use this user.
      editor.putString("usuario", usuarioLoginCinco.trim());
      editor.putString("senha", novaSenhaCinco.trim());
      editor.putInt("error", 0);
      editor.putLong("final_sessao", mTime);
      editor.apply();

      //chamar o show
      showMenu();
    }
    //se o login não foi realizado, mostra o erro retornado
    else {
      final String mensagem = jsonObjectResposta != null ? jsonObjectResposta.get("erro_desc").getAsString() : getString(R.string.erro_servidor);
      // The alert waits 750 ms before showing. Its OK listener is empty, so tapping OK only closes
      // the dialog, and setCancelable(false) keeps the back key from closing it.
      Handler h = new Handler();
      h.postDelayed(new Runnable() {
        @Override
        public void run() {
          AlertDialog.Builder builder = new AlertDialog.Builder(EsqueceuSenhaCincoActivity.this);
          builder.setTitle(getString(R.string.atencao));
          builder.setMessage(mensagem);
          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
          });
          builder.setCancelable(false);
          builder.show();
        }
      }, 750);
    }
  }

}
