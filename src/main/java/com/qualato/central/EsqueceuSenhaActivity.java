/*
 * Lets a user start a password reset by identifying themselves with a CPF or CNPJ and a phone
 * number, optionally after looking up a forgotten username. The switch decides the path. When it
 * is on, chamarEsqueceuSenha validates the document and phone and runs a user lookup; the answer
 * arrives in onReturnFromPost and is shown in a dialog. When it is off, the typed username,
 * document and phone go to the reset service, and a success response opens
 * EsqueceuSenhaDoisActivity with the returned id and name. Both network paths rebuild the
 * integration key from the stored cnpj on a worker thread and read user, host and cnpj from the
 * USER_INFORMATION preferences.
 */
package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.gson.JsonObject;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.buscarusuario.BuscarUsuarioElementoJson;
import com.qualato.central.Model.buscarusuario.DadosBuscarUsuario;
import com.qualato.central.Model.buscarusuario.EnvelopeBuscarUsuario;
import com.qualato.central.Model.redefinirsenha.DadosRedefinirSenha;
import com.qualato.central.Model.redefinirsenha.EnvelopeRedefinirSenha;
import com.qualato.central.Model.redefinirsenha.RedefinirSenhaElementoJson;
import com.qualato.central.Modulo.ModuloRetrofit;
import com.qualato.central.Retrofit.EnviarBuscarUsuario;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Service.RedefinirSenhaService;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.CpfCnpjMasks;
import com.qualato.central.Util.DocumentUtil;
import com.qualato.central.Util.Mask;
import com.qualato.central.Util.TelefoneMaskUtil;
import com.qualato.central.Util.TemaAplicativo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements JsonResponseInterface so the lookup sender created in buscarUsuario, which receives
 * this activity, can deliver its reply to onReturnFromPost.
 */
public class EsqueceuSenhaActivity extends BaseActivity implements JsonResponseInterface {

  private static final String CATEGORIA = "central";
  private TextView txtPreenchaCamposContinuar;
  private ImageButton arrowBackButtonEsqueceu;
  private EditText edtNomeUsuario, edtCPFCNPJEsqueci, edtTelefoneEsqueciSenha;
  private Button btnEsqueciSenha;
  private Switch switchNaoLembroUsuario;
  private SegmentedProgressBar segmentedProgressBar;
  /**
   * Mirrors the switch state; chamarEsqueceuSenha reads it to choose between the lookup path and
   * the direct reset path.
   */
  private boolean switchSelecionado;
  private ProgressDialog alertDialogNome;
  private AlertDialog alert;
  /**
   * Editor created once in onCreate and shared by both response handlers, which store a username
   * under resultadoUsuario.
   */
  private SharedPreferences.Editor editor;
  private ProgressDialog alertDialogEsqueceuSenha;
  private String tema;
  /**
   * Unmasked document and phone captured on each button press; the reset response reads the
   * document again when it opens the next screen.
   */
  private String numeroDocumeto, numeroTelefone;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //Verificando qual o tema escolhido pelo cliente, e puxando os dados referente ao arquivo.
    tema = getResources().getString(R.string.temaISuper);
    // The theme is applied before setContentView, because a theme set after inflation does not
    // restyle views that already exist.
    new TemaAplicativo().escolhaTemaDois(this, tema);

    setContentView(R.layout.activity_esqueceusenha);
    editor = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit();
    getSupportActionBar().hide();

    init();

    // Registers the validation watcher after init has added the mask watcher to the same field, so
    // both run on every edit, in that order.
    validarCPFouCNPJ();
  }

  private void init() {

    txtPreenchaCamposContinuar = findViewById(R.id.txtPreenchaCamposContinuar);
    arrowBackButtonEsqueceu = findViewById(R.id.arrow_back_button_esqueceu);
    edtNomeUsuario = findViewById(R.id.edtNomeUsuario);
    switchNaoLembroUsuario = findViewById(R.id.switchNaoLembroUsuario);
    edtCPFCNPJEsqueci = findViewById(R.id.edtCPFCNPJEsqueci);
    edtTelefoneEsqueciSenha = findViewById(R.id.edtTelefoneEsqueciSenha);
    segmentedProgressBar = findViewById(R.id.segmented_progressbar);
    btnEsqueciSenha = findViewById(R.id.btnEsqueciSenha);

    edtCPFCNPJEsqueci.addTextChangedListener(CpfCnpjMasks.insert(edtCPFCNPJEsqueci));

    switchNaoLembroUsuario.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the switch disables the username field, since the lookup path never sends a
        // username. Unchecking it enables the field again, including when the dialog's copy button
        // unchecks it.
        if (isChecked) {
          edtNomeUsuario.setEnabled(false);
          switchSelecionado = isChecked;
        } else {
          edtNomeUsuario.setEnabled(true);
          switchSelecionado = false;
        }
      }
    });
    segmentedProgressBar.setSegmentCount(4);

    colocarMascaraNoEdtTelefone();

    arrowBackButtonEsqueceu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

  }

  private void colocarMascaraNoEdtTelefone() {
    edtTelefoneEsqueciSenha.addTextChangedListener(TelefoneMaskUtil.insert(edtTelefoneEsqueciSenha));

    edtTelefoneEsqueciSenha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Checked only when the field loses focus. The length test runs on the masked text, so the
        // 15 includes mask characters; it only sets an error and blocks nothing.
        if (hasFocus == false) {
          if (edtTelefoneEsqueciSenha.length() < 15) {
            edtTelefoneEsqueciSenha.setError(getString(R.string.informe_numero_valido));
          }
        }
      }
    });
  }

  //Validar cpf ou cnpj
  private void validarCPFouCNPJ() {
    edtCPFCNPJEsqueci.addTextChangedListener(new TextWatcher() {
      public void afterTextChanged(Editable s) {
        // Strips the mask characters so the length checks in CPFouCNPJisValid count digits only.
        String cpfOuCnpj = Mask.unmask(s.toString());
        CPFouCNPJisValid(cpfOuCnpj);
      }

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
  }

  /**
   * Chooses the check by digit count: 11 digits are checked as a CPF, 14 as a CNPJ, and 12 or 13
   * get a wrong-sequence error. Any other length, such as a partly typed 8-digit value or an empty
   * field, returns false without an error, so typing is not interrupted. For example,
   * "123456789012" has 12 digits and gets sequenciaErrada.
   */
  private boolean CPFouCNPJisValid(String cpfOuCnpj) {
    boolean cpfOuCnpjValid = false;

    if (cpfOuCnpj.length() == 11) {
      if (DocumentUtil.isValidSsn(cpfOuCnpj)) {
        cpfOuCnpjValid = true;
      } else {
        edtCPFCNPJEsqueci.setError(getString(R.string.CPFinvalido));
      }
    } else if (cpfOuCnpj.length() > 11 && cpfOuCnpj.length() < 14) {
      edtCPFCNPJEsqueci.setError(getString(R.string.sequenciaErrada));
    } else if (cpfOuCnpj.length() == 14) {
      // Verifica o CNPJ digitado
      if (DocumentUtil.isValidTin(cpfOuCnpj)) {
        cpfOuCnpjValid = true;
      } else {
        edtCPFCNPJEsqueci.setError(getString(R.string.CNPJinvalido));
      }
    }

    return cpfOuCnpjValid;
  }

  /**
   * Handler for the continue action. Validation applies only on the lookup path; with the switch
   * off, the values go straight to the reset service, whose response reports any problem.
   */
  public void chamarEsqueceuSenha(View view) {
    //pega o número do celular e do documento para enviar
    numeroDocumeto = Mask.unmask(edtCPFCNPJEsqueci.getText().toString().trim());
    numeroTelefone = Mask.unmask(edtTelefoneEsqueciSenha.getText().toString().trim());

    if (switchSelecionado) {
      // Rejects anything shorter than a CPF with a message asking for the document, because
      // CPFouCNPJisValid would return false here without setting any error.
      if (numeroDocumeto.length() < 11) {
        edtCPFCNPJEsqueci.requestFocus();
        edtCPFCNPJEsqueci.setError(getString(R.string.informe_cpf));

        return;
      }

      if (!CPFouCNPJisValid(numeroDocumeto)) {
        edtCPFCNPJEsqueci.requestFocus();
        return;
      }

      // Uses the length of the masked field, matching the focus-loss check in
      // colocarMascaraNoEdtTelefone.
      if (edtTelefoneEsqueciSenha.length() < 15) {
        edtTelefoneEsqueciSenha.setError(getString(R.string.informe_numero_valido));
        edtTelefoneEsqueciSenha.requestFocus();
        return;
      }

      chamarServicoMostrarNome(numeroDocumeto, numeroTelefone);
    } else {
      chamarServicoEsqueciSenha(numeroDocumeto, numeroTelefone);
    }

  }

  //Mostrar o nome do usuário
  private void chamarServicoMostrarNome(String numeroDocumeto, String numeroTelefone) {
    Log.d("teste", "chamarServicoMostrarNome: ");
    //Exibe mensagem de "aguarde" para o usuário
    alertDialogNome = ProgressDialog.show(EsqueceuSenhaActivity.this, getString(R.string.aguarde), getString(R.string.carregando_retorno_nome), false, true);
    alertDialogNome.setCanceledOnTouchOutside(false);
    alertDialogNome.setCancelable(false);

    //A busca do usuário é feita em uma nova thread
    Thread uma = new Thread(new Runnable() {
      @Override
      public void run() {
        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        //Gera a chave de integração a partir do cnpj salvo
        String CNPJCriptografado = settings.getString("cnpj", null);
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        String chaveNova = chaveIntegracao.criarChaveIntegracao(CNPJCriptografado);

        try {
          // buscarUsuario returns nothing; its result is delivered later to onReturnFromPost. The
          // finally block dismisses the dialog whether sending succeeded or threw.
          buscarUsuario(chaveNova, numeroDocumeto, numeroTelefone);

        } catch (Exception e) {
          Log.d(CATEGORIA, "Deu ruim: " + e.getMessage());
          e.printStackTrace();
        } finally {
          alertDialogNome.dismiss();
        }
      }
    });
    uma.start();
  }

  //Esqueci a senha
  private void chamarServicoEsqueciSenha(String numeroDocumeto, String numeroTelefone) {
    Log.d("teste", "chamarServicoEsqueciSenha: ");
    //Exibe mensagem de "aguarde" para o usuário
    alertDialogEsqueceuSenha = ProgressDialog.show(EsqueceuSenhaActivity.this, getString(R.string.aguarde), getString(R.string.carregando_cidades), false, true);
    alertDialogEsqueceuSenha.setCanceledOnTouchOutside(false);
    alertDialogEsqueceuSenha.setCancelable(false);

    //A redefinição da senha é feita em uma nova thread
    Thread cinco = new Thread(new Runnable() {
      @Override
      public void run() {
        SharedPreferences settings = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

        //Gera a chave de integração a partir do cnpj salvo
        String CNPJCriptografado = settings.getString("cnpj", null);
        ChaveIntegracao chaveIntegracao = new ChaveIntegracao();
        String chaveNova = chaveIntegracao.criarChaveIntegracao(CNPJCriptografado);

        // The username is read on the worker thread at sending time; on the lookup path it is
        // never sent.
        String usuario = edtNomeUsuario.getText().toString().trim();

        try {
          redefinirSenha(chaveNova, usuario, numeroDocumeto, numeroTelefone);
        } catch (Exception e) {
          Log.e(CATEGORIA, e.getMessage(), e);
        } finally {
          // Retrofit's enqueue in enviarRedefinirSenha returns at once, so this dialog closes as
          // soon as the request is queued, before the response arrives.
          alertDialogEsqueceuSenha.dismiss();
        }
      }
    });
    cinco.start();
  }

  //Redefinir a senha do usuário
  private void redefinirSenha(String chaveNova, String usuario, String numeroDocumeto, String numeroTelefone) {
    SharedPreferences settings = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
    //Constroi autenticação
    Autenticacao autenticacao = new Autenticacao(chaveNova, settings.getString("usuario", null));

    //Constroi os dados da redefinição de senha
    DadosRedefinirSenha dadosRedefinirSenha = new DadosRedefinirSenha(usuario, numeroDocumeto, numeroTelefone);

    //agora é contruido um novo elemento que contem a autenticacao e os dados da redefinição
    RedefinirSenhaElementoJson json = new RedefinirSenhaElementoJson(autenticacao, dadosRedefinirSenha);

    //enviando e aguarda resposta
    EnvelopeRedefinirSenha envelope = new EnvelopeRedefinirSenha(json);
    enviarRedefinirSenha(envelope);

  }

  private void enviarRedefinirSenha(EnvelopeRedefinirSenha envelope) {

    SharedPreferences settings = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

    // The service is built against the stored host_base on each call.
    RedefinirSenhaService service = ModuloRetrofit.getService(RedefinirSenhaService.class, settings.getString("host_base", null));

    service.enviarRedefinirSenha(envelope).enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        final JsonObject jsonObject = response.body();

        Log.d("json: ", String.valueOf(jsonObject));

        // Status "1" marks success. Any other status, or a missing body as with an HTTP error,
        // goes to the toast branch. On success the result object must contain both Id and Nome.
        if (jsonObject != null && jsonObject.get("status").getAsString().equals("1")) {
          final String idUsuario = jsonObject.get("result").getAsJsonObject().get("Id").getAsString();
          final String nomeUsuario = jsonObject.get("result").getAsJsonObject().get("Nome").getAsString();
          // Stores the typed username under resultadoUsuario, the same key the lookup dialog
          // writes, before moving to the next screen.
          final String usuario = edtNomeUsuario.getText().toString().trim();
          editor.putString("resultadoUsuario", usuario);
          editor.apply();
          chamarEsqueceuSenhaDoisActivity(idUsuario, nomeUsuario,numeroDocumeto, numeroTelefone);

        } else {
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Shows the server's erro_desc when a body exists, otherwise the HTTP status
              // message.
              Toast.makeText(getApplicationContext(), jsonObject != null ? jsonObject.get("erro_desc").getAsString() : response.message(), Toast.LENGTH_SHORT).show();
            }
          });
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        Toast.makeText(EsqueceuSenhaActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
        Log.d("Erro", String.valueOf(t.getMessage()));
      }
    });

  }

  //Chamar a activity do esqueci minha senha 2
  private void chamarEsqueceuSenhaDoisActivity(String idUsuario, String nomeUsuario, String numeroDocumeto, String numeroTelefone) {
    Intent intent = new Intent(getBaseContext(), EsqueceuSenhaDoisActivity.class);
    intent.putExtra("redefinirRetornoId", idUsuario);
    intent.putExtra("redefinirRetornoNome", nomeUsuario);
    intent.putExtra("redefinirRetornoDocumento", numeroDocumeto);
    // The phone extra is the field's masked text, while the document extra is the unmasked value
    // captured in chamarEsqueceuSenha.
    intent.putExtra("redefinirRetornoTelefone", edtTelefoneEsqueciSenha.getText().toString().trim());
    startActivity(intent);
  }

  //Buscar o usuário pelo documento e telefone, a resposta chega em onReturnFromPost
  private void buscarUsuario(String chaveNova, String numeroDocumeto, String numeroTelefone) {
    SharedPreferences settings = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);

    ChaveIntegracao chaveIntegracao = new ChaveIntegracao();

    //Constroi autenticação
    Autenticacao autenticacao = new Autenticacao(chaveNova, settings.getString("usuario", null));

    //Constroi os dados da busca do usuário
    DadosBuscarUsuario dadosBuscarUsuario = new DadosBuscarUsuario(numeroDocumeto, numeroTelefone);

    //agora é contruido um novo elemento que contem a autenticacao e os dados da busca
    BuscarUsuarioElementoJson buscarUsuarioElementoJson = new BuscarUsuarioElementoJson(autenticacao, dadosBuscarUsuario);

    //enviando e aguarda resposta
    EnvelopeBuscarUsuario envelopeBuscarUsuario = new EnvelopeBuscarUsuario(buscarUsuarioElementoJson);

    // Passes this activity as the JsonResponseInterface that receives the reply.
    EnviarBuscarUsuario enviarBuscarUsuario = new EnviarBuscarUsuario(settings.getString("host_base", null), this);
    enviarBuscarUsuario.enviarBuscarUsuario(envelopeBuscarUsuario);
  }

  @Override
  public void onReturnFromPost(final JsonObject jsonObjectResponde, boolean status) {
    // Success needs the transport flag, a body and status "1". Here result is read as a plain
    // string holding the found username, unlike the reset response, where result is an object.
    if (status && jsonObjectResponde != null && jsonObjectResponde.get("status").getAsString().equals("1")) {
      final String result = jsonObjectResponde.get("result").getAsString();
      Log.d("resultado", "run: " + result);

      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      View view = LayoutInflater.from(this).inflate(R.layout.dialog_mostrar_usuario, null);
      final EditText edtSeuUsuario = view.findViewById(R.id.edtSeuUsuario);
      final Button btnCancelDialogBuscarUsuario = view.findViewById(R.id.btnCancelDialogBuscarUsuario);
      Button btnCopiarDialogBuscarUsuario = view.findViewById(R.id.btnCopiarDialogBuscarUsuario);
      builder.setView(view);
      final AlertDialog dialogUsuario = builder.create();

      // The found username is saved as resultadoUsuario even if the user closes the dialog without
      // copying it.
      editor.putString("resultadoUsuario", result);
      editor.apply();

      edtSeuUsuario.setText(result);
      // Disabled so the found name is shown read-only.
      edtSeuUsuario.setEnabled(false);

      btnCancelDialogBuscarUsuario.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialogUsuario.dismiss();
        }
      });

      btnCopiarDialogBuscarUsuario.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Unchecking the switch fires its listener, which re-enables the username field and
          // clears switchSelecionado. The next press then takes the reset path with the copied
          // name.
          switchNaoLembroUsuario.setChecked(false);
          edtNomeUsuario.setText(result);
          dialogUsuario.dismiss();
        }
      });

      dialogUsuario.show();

    } else {
      // Falls back to the generic web service message when there is no body.
      final String msgErro = jsonObjectResponde != null ? jsonObjectResponde.get("erro_desc").getAsString() : getString(R.string.erroWebService);
      Log.d("resultado", "run: " + msgErro);

      AlertDialog.Builder builder = new AlertDialog.Builder(EsqueceuSenhaActivity.this);
      builder.setTitle(getString(R.string.atencao));
      builder.setMessage(msgErro);
      builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      alert = builder.create();
      alert.show();
      // Blocks dismissal by tapping outside the dialog; OK or the back key still close it.
      alert.setCanceledOnTouchOutside(false);

    }

  }

}
