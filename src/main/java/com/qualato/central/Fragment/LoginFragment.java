/*
 * Drives the login screen: it validates the typed credentials, builds a login envelope and sends
 * it to the host stored in the USER_INFORMATION preferences, or logs in through Facebook and, when
 * the server answers with erro_code 7, lets the user link that Facebook email to an existing
 * account. Successful Facebook replies are copied into SharedPrefsCentral and the
 * accepted-contracts table before onReturnFromPostLoginCentral runs, which sets the session end,
 * keeps or clears the remembered credentials and opens the next activity through ShowMenu. When
 * BANCO_DESC lists several hosts, a spinner picks one and writes its host, CNPJ and settings into
 * USER_INFORMATION, where every login path reads them. onReturnFromPost stores a freshly fetched
 * host and CNPJ and then retries acessarPortal.
 */
package com.qualato.central.Fragment;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.EsqueceuSenhaActivity;
import com.qualato.central.Firebase.FireId;
import com.qualato.central.MainActivity;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.ContratoAceite;
import com.qualato.central.Model.LoginCentral.DadosLoginCentral;
import com.qualato.central.Model.LoginCentral.DadosLoginFacebook;
import com.qualato.central.Model.LoginCentral.EnvLoginFacebook;
import com.qualato.central.Model.LoginCentral.EnvelopeLoginCentral;
import com.qualato.central.Model.LoginCentral.LoginCentral;
import com.qualato.central.Model.LoginCentral.LoginFacebook;
import com.qualato.central.Model.contratoAceite.ContratoAceiteDao;
import com.qualato.central.NovaMainActivity;
import com.qualato.central.RedefinirSenhaActivity;
import com.qualato.central.R;
import com.qualato.central.Retrofit.EnviarLoginCentral;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Retrofit.Requests.RetroRequest;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ConnectionDetector;
import com.qualato.central.Util.ValidaVersaoWS;
import com.qualato.stubs.facebook.EntrarComFacebook;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives web-service replies through JsonResponseInterface; acessarPortal hands this fragment to
 * EnviarLoginCentral as that receiver, so the fragment must still be attached when a reply
 * arrives.
 */
public class LoginFragment extends Fragment implements JsonResponseInterface {

    private EditText edtUsuarioLogin, edtSenhaLogin;
    private Button btnAcessarLogin, btnAcessarLogin2, btnVincularContaFB;
    private TextView txtMunicipioLogin;
    public TextView txtDigitalLogin;
    private TextInputLayout txtUsuario, txtSenha;
    private Spinner spnCidadeLogin;
    private Context context;
    private AlertDialog alert;
    private ImageView imgLogoISuper;
    public ImageView imgViewDigitalSucesso, imgViewDigitalErro, imgViewDigitalAguardando;
    private Object[] cidades;
    /**
     * idMobile runs parallel to descricao, host, sessaoTimeArray, Cnpj and EnableForgotPassword:
     * index i of each array describes the same spinner entry, and carregaBancoDesc fills all of
     * them together.
     */
    private int[] idMobile;
    private String[] descricao, verificaSimOuNao, EnableForgotPassword, EnableSelfRegistration, host, sessaoTimeArray, Cnpj, loga, logaFacebook,
            logaFacebook2, FacebookId, FacebookSecret;
    /**
     * cnpj and sessaoTime mirror USER_INFORMATION and are reloaded from it in onCreateView,
     * acessarPortal and onReturnFromPostLoginCentral; appOldVersionSupported holds the minimum
     * version read from oldVerSupported and checked by versaoNaoSuportada.
     */
    private String cnpj, sessaoTime, modoAux, usuarioDigital, senhaDigital, appOldVersionSupported, enableSelfRegistrationString, facebookIdString;
    /**
     * Read in onCreateView and applied in onStart, so the forgot-password button reflects the
     * preference as it was when the view was created, not later spinner changes.
     */
    public String enableForgotPasswordString;
    private KeyguardManager keyguardManager;
    private FingerprintManager fingerprintManager;
    private KeyStore keyStore;
    private Cipher cipher;
    /**
     * Shared by validarInformacaoFacebookWS and vincularComFacebook; each call replaces it with a
     * new non-cancelable dialog that its worker thread dismisses.
     */
    private ProgressDialog dialogFB;
    public Button btnEsqueceuSenha;
    private AppCompatCheckBox checkBoxManterUsuario;
    private static final String KEY_NAME = "androidHive";
    private Handler handler = new Handler();
    /**
     * Set to true in onStart when a remembered user name exists; nothing in this class sets it
     * back to false.
     */
    private Boolean isCheckManterUsuario = false;

    private static final String TAG = "LoginActivity";

    private final static String CATEGORIA = "central";
    private final static String CATEGORIA_LOGIN = "";

    /**
     * Runs after onCreateView and again each time the screen returns, so the spinner adapter is
     * rebuilt and the checkbox re-derived from USER_INFORMATION_AUX every time.
     */
    @Override
    public void onStart() {
        super.onStart();
        popularSpinnerCidades();
        // A null or empty remembered user name leaves the checkbox unchecked; any other value
        // checks it.
        if (TextUtils.isEmpty(getActivity().getSharedPreferences("USER_INFORMATION_AUX", Context.MODE_PRIVATE).getString("usuario",null))) {
            checkBoxManterUsuario.setChecked(false);
        }else{
            checkBoxManterUsuario.setChecked(true);
            isCheckManterUsuario = true;
        }
        // Uses the value captured in onCreateView: exactly "yes" shows the button, anything else
        // hides it.
        escondeBotaoEsqueciAsennha(enableForgotPasswordString);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        String temaAtual = getResources().getString(R.string.temaISuper);
        // context is captured here and used by init's listeners, popularSpinnerCidades and the
        // other helpers, so those calls must come after this assignment.
        context = getContext();

        // These preferences are loaded before init so that onStart can later apply the
        // forgot-password setting without reading them again.
        SharedPreferences preferenceManager = getActivity().getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE);
        cnpj = preferenceManager.getString("cnpj", null);
        sessaoTime = preferenceManager.getString("sessaoTime", null);
        enableForgotPasswordString = preferenceManager.getString("enableForgotPassword", null);

         /* Inicia a view */
        init(view);

        /* Função Responsavel por Carregar o Municipio */
        popularSpinnerCidades();

        Log.d("Passei","Fragment Criado");

        // Applies the app's colorPrimary resource to both access buttons when the current theme
        // string matches temaISuper.
        if (temaAtual.equals(getString(R.string.temaISuper))) {
            btnAcessarLogin.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            btnAcessarLogin2.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        }

        appOldVersionSupported = preferenceManager.getString("oldVerSupported", "");
        /*BUSCAR INFORMAÇÕES DO FACEBOOK*/
        SharedPreferences preferenceManager2 = getActivity().getSharedPreferences("USER_INFORMATION_FACEBOOK", context.MODE_PRIVATE);
        // The stored Facebook ID is kept in facebookIdString so the spinner listener can write it
        // back to USER_INFORMATION_FACEBOOK after each host change.
        final String facebookID = preferenceManager2.getString("facebookID", null);
        facebookIdString = facebookID;

        // Must run after init and popularSpinnerCidades, because it fills the bound fields and
        // sets the spinner position that the adapter must already hold.
        checkBoxManterUsuario();

        // Logs the signing-key hash each time the view is created.
        Log.d("Hash","HashKey: " + informarAHashKey());

        return view;
    }

    /**
     * Expects colorPrimary and colorAccent in URLPREFS as hex digits without the leading '#'; for
     * example "FF5722" becomes "#FF5722" before Color.parseColor. Buttons take the primary color,
     * the checkbox goes from light grey when unchecked to the accent when checked, and both input
     * fields get focus-driven tints through changeBottomColor.
     */
    private void setupMinhaTheme() {
        int color1 = 0, color2 = 0;

        SharedPreferences appPrefs = context.getSharedPreferences("URLPREFS", context.MODE_PRIVATE);
        String colorPrimary = appPrefs.getString("colorPrimary", null);
        colorPrimary = "#" + colorPrimary;

        String colorAccent = appPrefs.getString("colorAccent", null);
        colorAccent = "#" + colorAccent;

        btnAcessarLogin.setBackgroundColor(Color.parseColor(colorPrimary));
        btnAcessarLogin2.setBackgroundColor(Color.parseColor(colorPrimary));
        btnVincularContaFB.setBackgroundColor(Color.parseColor(colorPrimary));
        color1 = Color.parseColor("#D3D3D3");
        color2 = Color.parseColor(colorAccent);

        setCheckBoxColor(checkBoxManterUsuario, color1, color2);
        changeBottomColor(edtSenhaLogin, txtSenha);
        changeBottomColor(edtUsuarioLogin, txtUsuario);
    }

    void setCheckBoxColor(AppCompatCheckBox chk, int colorUnchecked, int colorChecked) {
        // The minus sign negates the attribute, so the first state set matches when the box is not
        // checked and pairs with colorUnchecked, while the second matches a checked box and pairs
        // with colorChecked.
        ColorStateList stateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked},
                        new int[]{android.R.attr.state_checked}
                },
                new int[]{

                        colorUnchecked,
                        colorChecked
                }
        );

        chk.setSupportButtonTintList(stateList);
    }

    /**
     * Called by EntrarComFacebook with the Facebook data and email; informacaoFacebook is only
     * logged. Shows a non-cancelable dialog, then on a worker thread builds a "login" request
     * carrying the typed user and password, OS release, FireId token, app version and email,
     * authenticated with an integration key from the stored CNPJ and the fixed user "mobile".
     */
    public void validarInformacaoFacebookWS(final String informacaoFacebook, final String email) {
        dialogFB = ProgressDialog.show(getActivity(), getString(R.string.aguarde), "Efetuando o Login com o Facebook", false, true);
        dialogFB.setCanceledOnTouchOutside(false);
        dialogFB.setCancelable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String usuario = edtUsuarioLogin.getText().toString().trim();
                final String senha = edtSenhaLogin.getText().toString().trim();
                String dispositivo = "ANDROID";
                String versaoSO = String.valueOf(Build.VERSION.RELEASE);
                FireId id = new FireId();
                String token = id.retornaToken();
                String versaoApp = obterVersaoApp();
                String parametro = "login";
                Autenticacao autenticacao;
                SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
                ChaveIntegracao chave = new ChaveIntegracao();
                // An absent cnpj falls back to an empty string before criarChaveIntegracao derives
                // the key.
                String chavePura = chave.criarChaveIntegracao(shCentral.getValueUI("cnpj", ""));
                try {
                    // host_base is whatever the spinner listener or onReturnFromPost last saved;
                    // the spinner adds a trailing slash, so the base URL ends in "/" in that case.
                    String baseurl = SharedPrefsCentral.getInstance().getValueUI("host_base", "");
                    autenticacao = new Autenticacao(chavePura, "mobile");
                    DadosLoginFacebook dadosLoginFacebook = new DadosLoginFacebook(usuario, senha, dispositivo, versaoSO, token, versaoApp, email, parametro);
                    LoginFacebook loginFacebook = new LoginFacebook(autenticacao, dadosLoginFacebook);
                    EnvLoginFacebook envLoginFacebook = new EnvLoginFacebook(loginFacebook);
                    RetroRequest re = new RetroRequest().build(baseurl, null, envLoginFacebook, null);
                    re.send(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                            // FaceData holds user_FB and password_FB, which a successful
                            // vincularComFacebook saves; they are empty until an account has been
                            // linked.
                            SharedPreferences preferenceFacePrivate = getActivity().getSharedPreferences("FaceData", context.MODE_PRIVATE);
                            JsonObject json = response.body();
                            // Retrofit leaves the body null for a non-2xx reply, which is reported
                            // with the generic server error message.
                            if (json == null) {
                                onReturnFromPostLoginCentral(false, getString(R.string.erro_servidor));
                                return;
                            }
                            Log.d("json", "RESPONSE: " + response.body().toString());
                            // A status of 1 means success; otherwise erro_code is read, where 7
                            // reveals the link button and any other code shows erro_desc.
                            if (json.get("status").getAsByte() == 1) {
                                SharedPreferences preferenceManagerLog = getActivity().getSharedPreferences("USER_LOG", Context.MODE_PRIVATE);
                                String lastUsuario = preferenceManagerLog.getString("lastUser", null);
                                String usuarioFacebook = preferenceFacePrivate.getString("user_FB", "");
                                String senhaFacebook = preferenceFacePrivate.getString("password_FB", "");
                                JsonObject result = json.getAsJsonObject("result");
                                // With no linked credentials saved, the server's Usuario becomes
                                // the user name while the stored password stays empty.
                                if (TextUtils.isEmpty(usuarioFacebook))
                                    usuarioFacebook = result.get("Usuario").getAsString();
                                // Logging in as an account other than lastUser resets the
                                // deseja_vincular, vezes_entrou and usuario_digital values, calls
                                // clearMN and rechecks the badge; a first login, where lastUser is
                                // null, skips this reset.
                                if (lastUsuario != null && !usuarioFacebook.equals(lastUsuario)) {
                                    shCentral.insertValueDI("deseja_vincular",false);
                                    shCentral.insertValueDI("vezes_entrou", 0);
                                    shCentral.insertValueDI("usuario_digital",null);
                                    shCentral.clearMN();
                                    AlertCentral.getInstance().checkBadge();
                                }
                                // Copies the account fields from result into SharedPrefsCentral;
                                // each getAs call requires its member to be present in the reply.
                                shCentral.insertValueUI("database", result.get("NomeBancoDados").getAsString());
                                shCentral.insertValueUI("codigo_cliente", result.get("CodigoCliente").getAsInt());
                                shCentral.insertValueUI("permissoes", result.get("Permissoes").getAsString());
                                shCentral.insertValueUI("servidor_cliente", result.get("ServidorCliente").getAsString());
                                shCentral.insertValueUI("nome", result.get("Nome").getAsString());
                                shCentral.insertValueUI("email", result.get("Email").getAsString());
                                shCentral.insertValueUI("tel_celular", result.get("TelCelular").getAsString());
                                shCentral.insertValueUI("expired_total", result.get("ExpiredTotal").getAsString());
                                shCentral.insertValueUI("tel_celular", result.get("TelCelular").getAsString());
                                shCentral.insertValueUI("usuario", usuarioFacebook);
                                shCentral.insertValueUI("senha", senhaFacebook);
                                // A JSON null AvisoPagamentoPrazoMinimo is stored as null; the
                                // maximum date on the next line also accepts a member that is
                                // missing entirely.
                                shCentral.insertValueUI("minDate", result.get("AvisoPagamentoPrazoMinimo").isJsonNull() ? null : result.get("AvisoPagamentoPrazoMinimo").getAsString());
                                shCentral.insertValueUI("maxDate", result.get("AvisoPagamentoPrazoMaximo") == null || result.get("AvisoPagamentoPrazoMaximo").isJsonNull() ? null : result.get("AvisoPagamentoPrazoMaximo").getAsString());
                                // forcarAltSenha is written only when the server sends it, so a
                                // value from an earlier login can remain; ShowMenu reads it to
                                // decide whether to force a password change.
                                if (result.get("ForcarAlteracaoSenha") != null)
                                    shCentral.insertValueUI("forcarAltSenha", result.get("ForcarAlteracaoSenha").getAsString());
                                shCentral.insertValueUI("error", 0);
                                //verifica se o cliente tem débito
                                try {
                                    // ExpiredTotal "12.50" parses to 12.5 and adds the AlertDebito
                                    // alert; "0" adds nothing; an unparsable value is swallowed by
                                    // the empty catch and no alert is added.
                                    Double totalExpired = Double.valueOf(result.get("ExpiredTotal").getAsString());
                                    if (totalExpired > 0) AlertCentral.getInstance().addAlert("AlertDebito");
                                } catch (Exception e) {
                                }

                                // lastUser is updated only after the comparison above, so the next
                                // login is compared against this account.
                                preferenceManagerLog.edit().putString("lastUser", usuarioFacebook).apply();

                                if (result.getAsJsonArray("ContratosAceiteEletronico") != null) {
                                    // An array holding a single empty string stands for no
                                    // contracts and leaves the stored ones untouched; any other
                                    // array empties the table and refills it.
                                    if (!result.getAsJsonArray("ContratosAceiteEletronico").toString().equals("[\"\"]")) {
                                        JsonArray jsonArray = result.getAsJsonArray("ContratosAceiteEletronico");
                                        SQLiteHelper helper = new SQLiteHelper(getActivity());
                                        helper.deletar_contratos_aceite();
                                        // Each contract takes its array index as the first
                                        // constructor argument, so three contracts get 0, 1 and 2.
                                        for (int i = 0; i < jsonArray.size(); i++) {

                                            JsonObject currentObject = jsonArray.get(i).getAsJsonObject();

                                            ContratoAceite contratoAceite = new ContratoAceite(i, currentObject.get("Numero").getAsString(),
                                                    currentObject.get("Tipo").getAsString(), currentObject.get("Conteudo").getAsString());

                                            ContratoAceiteDao contratoAceiteDao = new ContratoAceiteDao(getActivity());
                                            contratoAceiteDao.insert(contratoAceite);
                                        }
                                    }
                                }

                                // Finishes through the shared success path, which sets the session
                                // end and navigates.
                                onReturnFromPostLoginCentral(true, null);
                            } else if (json.get("erro_code").getAsByte() == 7) {
                                // For erro_code 7 the email is saved as emailFacebook, where
                                // vincularComFacebook reads it, and the link button is shown so
                                // the user can enter existing credentials.
                                getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().putString("emailFacebook", email).apply();
                                btnVincularContaFB.setVisibility(View.VISIBLE);
                            } else
                                onReturnFromPostLoginCentral(false, json.get("erro_desc").getAsString());
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            // Transport failures show the Throwable's message as the toast text.
                            onReturnFromPostLoginCentral(false, t.getMessage());
                        }
                    });
                } catch (Exception e) {
                    // Errors raised while building or sending the request are logged and reported
                    // on the UI thread with the generic server message.
                    Log.e(CATEGORIA_LOGIN, e.getMessage(), e);
                    getActivity().runOnUiThread(() -> onReturnFromPostLoginCentral(false, getString(R.string.erro_servidor)));
                } finally {
                    // The dialog is dismissed when the try block ends, whether or not it threw.
                    dialogFB.dismiss();
                }
            }
        }).start();

        Log.d("", "buscarInformacoesFacebook: " + informacaoFacebook + " email: " + email);

    }

    /**
     * Links the Facebook email saved by an erro_code 7 reply to the account typed in the fields.
     * Checks run in this order: empty user, empty password, no connection, version below
     * oldVerSupported; the first one that fails shows its message and nothing is sent.
     */
    public void vincularComFacebook() {
        ConnectionDetector cd = new ConnectionDetector(getActivity());

        PackageInfo pinfo = null;
        try {
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;

        // Clears earlier field errors so that only the check failing now is displayed.
        txtUsuario.setErrorEnabled(false);
        txtSenha.setErrorEnabled(false);

        if (edtUsuarioLogin.getText().toString().equals("")) {
            txtUsuario.setErrorEnabled(true);
            txtUsuario.setError(getResources().getString(R.string.preenchaCorretamente));
            edtUsuarioLogin.requestFocus();
        } else if (edtSenhaLogin.getText().toString().equals("")) {
            txtSenha.setErrorEnabled(true);
            txtSenha.setError(getResources().getString(R.string.preenchaCorretamente));
            edtSenhaLogin.requestFocus();
        }
        else if (!cd.isConnectingToInternet())
            Toast.makeText(getActivity(), R.string.semConexao, Toast.LENGTH_SHORT).show();
        else if (versaoNaoSuportada(versionName))
            Toast.makeText(getActivity(), R.string.atualizarApp, Toast.LENGTH_SHORT).show();
        else {
            dialogFB = ProgressDialog.show(getActivity(), getString(R.string.aguarde), "Efetuando o Login com o Facebook", false, true);
            dialogFB.setCanceledOnTouchOutside(false);
            dialogFB.setCancelable(false);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String usuario = edtUsuarioLogin.getText().toString().trim();
                    final String senha = edtSenhaLogin.getText().toString().trim();
                    String dispositivo = "ANDROID";
                    String versaoSO = String.valueOf(Build.VERSION.RELEASE);
                    SharedPreferences preferenceManager = getActivity().getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE);
                    final String email[] = {preferenceManager.getString("emailFacebook", null)};
                    FireId id = new FireId();
                    String token = id.retornaToken();
                    String versaoApp = versionName;
                    // Differs from validarInformacaoFacebookWS in this parameter, in taking the
                    // email from the emailFacebook preference and in how a successful reply is
                    // handled.
                    String parametro = "cadastro";
                    Autenticacao autenticacao;
                    SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
                    ChaveIntegracao chave = new ChaveIntegracao();
                    String chavePura = chave.criarChaveIntegracao(shCentral.getValueUI("cnpj", ""));
                    try {
                        String baseurl = SharedPrefsCentral.getInstance().getValueUI("host_base", "");
                        autenticacao = new Autenticacao(chavePura, "mobile");
                        DadosLoginFacebook dadosLoginFacebook = new DadosLoginFacebook(usuario, senha, dispositivo, versaoSO, token, versaoApp, email[0], parametro);
                        LoginFacebook loginFacebook = new LoginFacebook(autenticacao, dadosLoginFacebook);
                        EnvLoginFacebook envLoginFacebook = new EnvLoginFacebook(loginFacebook);
                        RetroRequest re = new RetroRequest().build(baseurl, null, envLoginFacebook, null);
                        re.send(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                JsonObject json = response.body();
                                if (json == null) {
                                    onReturnFromPostLoginCentral(false, getString(R.string.erro_servidor));
                                    return;
                                }
                                Log.i("json", "RESPONSE: " + response.body().toString());
                                byte status = json.get("status").getAsByte();
                                if (status == 1) {
                                    SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
                                    SharedPreferences preferenceFacePrivate = getActivity().getSharedPreferences("FaceData", context.MODE_PRIVATE);
                                    // The typed credentials are saved to FaceData first, so later
                                    // Facebook logins read them back as user_FB and password_FB
                                    // instead of using the server's Usuario.
                                    preferenceFacePrivate.edit().putString("user_FB", usuario).apply();
                                    preferenceFacePrivate.edit().putString("password_FB", senha).apply();

                                    SharedPreferences preferenceManagerLog = getActivity().getSharedPreferences("USER_LOG", Context.MODE_PRIVATE);
                                    String lastUsuario = preferenceManagerLog.getString("lastUser", null);
                                    // apply updates the in-memory preferences at once, so these
                                    // values equal usuario and senha just saved.
                                    String usuarioFacebook = preferenceFacePrivate.getString("user_FB", "");
                                    String senhaFacebook = preferenceFacePrivate.getString("password_FB", "");
                                    if (lastUsuario != null && !usuarioFacebook.equals(lastUsuario)) {
                                        shCentral.insertValueDI("deseja_vincular",false);
                                        shCentral.insertValueDI("vezes_entrou", 0);
                                        shCentral.insertValueDI("usuario_digital",null);
                                        shCentral.clearMN();
                                        AlertCentral.getInstance().checkBadge();
                                    }
                                    JsonObject result = json.getAsJsonObject("result");
                                    shCentral.insertValueUI("database", result.get("NomeBancoDados").getAsString());
                                    shCentral.insertValueUI("codigo_cliente", result.get("CodigoCliente").getAsInt());
                                    shCentral.insertValueUI("permissoes", result.get("Permissoes").getAsString());
                                    shCentral.insertValueUI("servidor_cliente", result.get("ServidorCliente").getAsString());
                                    shCentral.insertValueUI("nome", result.get("Nome").getAsString());
                                    shCentral.insertValueUI("email", result.get("Email").getAsString());
                                    shCentral.insertValueUI("tel_celular", result.get("TelCelular").getAsString());
                                    shCentral.insertValueUI("expired_total", result.get("ExpiredTotal").getAsString());
                                    shCentral.insertValueUI("tel_celular", result.get("TelCelular").getAsString());
                                    shCentral.insertValueUI("usuario", usuarioFacebook);
                                    shCentral.insertValueUI("senha", senhaFacebook);
                                    shCentral.insertValueUI("minDate", result.get("AvisoPagamentoPrazoMinimo").isJsonNull() ? null : result.get("AvisoPagamentoPrazoMinimo").getAsString());
                                    shCentral.insertValueUI("maxDate", result.get("AvisoPagamentoPrazoMaximo").isJsonNull() ? null : result.get("AvisoPagamentoPrazoMaximo").getAsString());
                                    if (result.get("ForcarAlteracaoSenha") != null)
                                        shCentral.insertValueUI("forcarAltSenha", result.get("ForcarAlteracaoSenha").getAsString());
                                    shCentral.insertValueUI("error", 0);
                                    //verifica se o cliente tem débito
                                    try {
                                        Double totalExpired = Double.valueOf(result.get("ExpiredTotal").getAsString());
                                        if (totalExpired > 0)
                                            AlertCentral.getInstance().addAlert("AlertDebito");
                                    } catch (Exception e) {
                                    }

                                    preferenceManagerLog.edit().putString("lastUser", usuarioFacebook).apply();
                                    // Same contract refresh as the Facebook login path: an array
                                    // holding one empty string keeps the existing rows, any other
                                    // array replaces them.
                                    if (result.getAsJsonArray("ContratosAceiteEletronico") != null) {
                                        if (!result.getAsJsonArray("ContratosAceiteEletronico").toString().equals("[\"\"]")) {
                                            JsonArray jsonArray = result.getAsJsonArray("ContratosAceiteEletronico");
                                            SQLiteHelper helper = new SQLiteHelper(getActivity());
                                            helper.deletar_contratos_aceite();

                                            for (int i = 0; i < jsonArray.size(); i++) {

                                                JsonObject currentObject = jsonArray.get(i).getAsJsonObject();

                                                ContratoAceite contratoAceite = new ContratoAceite(i, currentObject.get("Numero").getAsString(),
                                                        currentObject.get("Tipo").getAsString(), currentObject.get("Conteudo").getAsString());

                                                ContratoAceiteDao contratoAceiteDao = new ContratoAceiteDao(getActivity());
                                                contratoAceiteDao.insert(contratoAceite);
                                            }
                                        }
                                    }

                                    // Success continues through onReturnFromPostLoginCentral,
                                    // which saves the session and opens the next screen.
                                    onReturnFromPostLoginCentral(true, null);
                                } else {
                                    // Any status other than 1 shows the server's erro_desc.
                                    onReturnFromPostLoginCentral(false, json.get("erro_desc").getAsString());
                                }

                            }

                            @Override
                            public void onFailure(Call<JsonObject> call, Throwable t) {
                                onReturnFromPostLoginCentral(false, t.getMessage());
                            }
                        });
                    } catch (Exception e) {
                        Log.e(CATEGORIA_LOGIN, e.getMessage(), e);
                        getActivity().runOnUiThread(() -> onReturnFromPostLoginCentral(false, getString(R.string.erro_servidor)));
                    } finally {
                        dialogFB.dismiss();
                    }
                }
            }).start();
        }
    }

    private String obterVersaoApp() {
        try {
            // Returns this app's versionName, or an empty string when the package lookup fails.
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private boolean versaoNaoSuportada(String versionName) {
        try {
            // Compares versions as decimal numbers; "2.5" against a minimum of "3.0" gives 2.5 <
            // 3.0, so the app is blocked. An empty oldVerSupported, its default, or a version such
            // as "1.2.3" throws NumberFormatException and counts as supported.
            return appOldVersionSupported != null && Double.parseDouble(versionName) < Double.parseDouble(appOldVersionSupported);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    //Método para a chave de API do facebook "HashKey"
    private String informarAHashKey() {
        // Hashes each signing certificate with SHA (SHA-1 in Java) and Base64-encodes it with flag
        // 0, the DEFAULT mode; with several signatures only the last hash is returned, and any
        // failure is logged and leaves null.
        String hashKey = null;
        try {
            String packageName = getActivity().getApplicationContext().getPackageName();
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Log.d("Package Name=", getActivity().getApplicationContext().getPackageName());

            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hashKey = new String(Base64.encode(md.digest(), 0));

                Log.e("Key Hash=", hashKey);

            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Name not found", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return hashKey;
    }


    private void checkBoxManterUsuario() {
        // Refills user, password and, when the spinner is shown, its position from
        // USER_INFORMATION_AUX; onReturnFromPostLoginCentral writes real credentials there only
        // when the box was checked at login, and an empty saved user changes nothing.
        SharedPreferences preferenceManager = getActivity().getSharedPreferences("USER_INFORMATION_AUX", context.MODE_PRIVATE);

        if (!TextUtils.isEmpty(preferenceManager.getString("usuario", ""))) {
            edtUsuarioLogin.setText(preferenceManager.getString("usuario", ""));
            edtSenhaLogin.setText(preferenceManager.getString("senha", ""));
            if (spnCidadeLogin.getVisibility() == View.VISIBLE) {
                spnCidadeLogin.setSelection(preferenceManager.getInt("posicaoSpn", 0));
            }
            checkBoxManterUsuario.setChecked(true);
        }
    }


    /**
     * Binds the views and wires both access buttons to acessarPortal, the link button to
     * vincularComFacebook and the Facebook button to EntrarComFacebook, which reports back through
     * validarInformacaoFacebookWS.
     */
    private void init(View v) {
        txtUsuario = v.findViewById(R.id.txtUsuarioLogin);
        txtSenha = v.findViewById(R.id.txtSenhaLogin);
        edtUsuarioLogin = v.findViewById(R.id.edtUsuarioLogin);
        edtSenhaLogin = v.findViewById(R.id.edtSenhaLogin);
        btnAcessarLogin = v.findViewById(R.id.btnAcessarLogin);
        btnAcessarLogin2 = v.findViewById(R.id.btnAcessarLogin2);
        txtMunicipioLogin = v.findViewById(R.id.txtMunicipioLogin);
        spnCidadeLogin = v.findViewById(R.id.spnCidadesLogin);
        btnEsqueceuSenha = v.findViewById(R.id.btnEsqueceuSenha);
        checkBoxManterUsuario = v.findViewById(R.id.checkBoxManterUsuario);
        btnVincularContaFB = v.findViewById(R.id.btnVincularContaFB);

        btnAcessarLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acessarPortal();
            }
        });

        btnAcessarLogin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acessarPortal();
            }
        });

        // Stores the box state as manterUsuario in LASTLOG on each click; the remembered
        // credentials themselves change only after a successful login.
        checkBoxManterUsuario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxManterUsuario.isChecked()) {
                    context.getSharedPreferences("LASTLOG", context.MODE_PRIVATE).edit().putBoolean("manterUsuario", true).apply();
                } else {
                    context.getSharedPreferences("LASTLOG", context.MODE_PRIVATE).edit().putBoolean("manterUsuario", false).apply();
                }
            }
        });

        btnVincularContaFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vincularComFacebook();
            }
        });

        v.findViewById(R.id.btnEntrarFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes validarInformacaoFacebookWS as the callback that receives the Facebook
                // data and email.
                EntrarComFacebook.entrar(getActivity(), LoginFragment.this::validarInformacaoFacebookWS);
            }
        });

        btnEsqueceuSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the forgot-password screen; the button itself is shown or hidden by
                // escondeBotaoEsqueciAsennha.
                Intent esqueceu = new Intent(getActivity(), EsqueceuSenhaActivity.class);
                startActivity(esqueceu);
            }
        });

    }

    private void popularSpinnerCidades() {

        //Verifica se existe cidades para serem carregadas
        if (context.getSharedPreferences("BANCO_DESC", context.MODE_PRIVATE).getBoolean("checkMultiHost", false)) {
            carregaBancoDesc();

            txtMunicipioLogin.setVisibility(View.VISIBLE);
            spnCidadeLogin.setVisibility(View.VISIBLE);

            // The adapter shows descricao, and spinner positions map one-to-one to the parallel
            // arrays, so host[i] and Cnpj[i] belong to the entry at position i.
            ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, descricao);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnCidadeLogin.setAdapter(adapter);
            SharedPreferences preferenceBanco = context.getSharedPreferences("USER_INFORMATION_AUX", context.MODE_PRIVATE);
            spnCidadeLogin.setSelection(preferenceBanco.getInt("posicaoSpn", 0));
            spnCidadeLogin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    int score = host[i].indexOf("br");
                    // Saves the chosen entry into USER_INFORMATION, where acessarPortal and both
                    // Facebook flows read host_base and cnpj; host_base gets a trailing slash, so
                    // "host/api" becomes "host/api/".
                    SharedPreferences.Editor editor = context.getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE).edit();
                    // posicaoSpn is written to USER_INFORMATION both through this separate editor
                    // and through editor below, each with the same index i.
                    context.getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE).edit().putInt("posicaoSpn", i).apply();
                    editor.putString("host_base", host[i]+"/");
                    editor.putString("enableForgotPassword", EnableForgotPassword[i]);
                    editor.putString("cnpj", Cnpj[i]);
                    editor.putString("municipio", descricao[i]);
                    editor.putString("sessaoTime", sessaoTimeArray[i].toString());
                    editor.putInt("posicaoSpn", i);
                    editor.putInt("id_mobile", idMobile[i]);
                    editor.apply();

                    // Writes back the Facebook ID read in onCreateView on every selection.
                    SharedPreferences.Editor editor1 = getActivity().getSharedPreferences("USER_INFORMATION_FACEBOOK", context.MODE_PRIVATE).edit();
                    editor1.putString("facebookID", facebookIdString);
                    editor1.apply();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    private void carregaBancoDesc() {
        // Sizes every array by descLength and fills index i from keys suffixed with i, such as
        // desc0, host0, sessao0, cnpj0, forgotPassword0 and idMobile0 for the first entry. A
        // descLength of 0 yields empty arrays and an empty spinner; missing strings become empty
        // and a missing idMobile becomes 0.
        SharedPreferences preferenceBanco = context.getSharedPreferences("BANCO_DESC", context.MODE_PRIVATE);
        descricao = new String[preferenceBanco.getInt("descLength", 0)];
        host = new String[preferenceBanco.getInt("descLength", 0)];
        sessaoTimeArray = new String[preferenceBanco.getInt("descLength", 0)];
        Cnpj = new String[preferenceBanco.getInt("descLength", 0)];
        EnableForgotPassword = new String[preferenceBanco.getInt("descLength", 0)];
        idMobile = new int[preferenceBanco.getInt("descLength", 0)];

        for (int i = 0; i < preferenceBanco.getInt("descLength", 0); i++) {
            descricao[i] = preferenceBanco.getString("desc" + i, "");
            host[i] = preferenceBanco.getString("host" + i, "");
            sessaoTimeArray[i] = preferenceBanco.getString("sessao" + i, "");
            Cnpj[i] = preferenceBanco.getString("cnpj" + i, "");
            EnableForgotPassword[i] = preferenceBanco.getString("forgotPassword" + i, "");
            idMobile[i] = preferenceBanco.getInt("idMobile" + i, 0);

            Log.d("Municipio " + i + ":", descricao[i] + " " + host[i] + " " + EnableForgotPassword[i]
                    + " " + Cnpj[i] + " " + sessaoTimeArray[i] + " " +idMobile[i]);
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        SharedPreferences preferenceManager = getActivity().getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE);
    }

    /**
     * Regular login, called by both access buttons and by onReturnFromPost after it saves a new
     * host. Checks run in this order: empty user, empty password, no connection, unsupported
     * version; only when all pass is a request built.
     */
    public void acessarPortal() {
        ConnectionDetector cd = new ConnectionDetector(getActivity());
        String versaoApp = "";
        PackageInfo pinfo = null;
        try {
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = pinfo.versionName;
        txtUsuario.setErrorEnabled(false);
        txtSenha.setErrorEnabled(false);
        String teste = edtUsuarioLogin.getText().toString();

        // The emptiness checks use the untrimmed text, so input of only spaces gets past them and
        // is trimmed to empty further down.
        if (teste.equals("")) {
            txtUsuario.setErrorEnabled(true);
            txtUsuario.setError(getResources().getString(R.string.preenchaCorretamente));
            edtUsuarioLogin.requestFocus();
        } else if (edtSenhaLogin.getText().toString().equals("")) {
            txtSenha.setErrorEnabled(true);
            txtSenha.setError(getResources().getString(R.string.preenchaCorretamente));
            edtSenhaLogin.requestFocus();
        }
        else if (!cd.isConnectingToInternet())
            Toast.makeText(getActivity(), R.string.semConexao, Toast.LENGTH_SHORT).show();
        else if (versaoNaoSuportada(versionName))
            Toast.makeText(getActivity(), R.string.atualizarApp, Toast.LENGTH_SHORT).show();
        else {
            SharedPreferences preferenceManagerAux = context.getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE);
            String cnpjAux = preferenceManagerAux.getString("cnpj", null);

            // The CNPJ active for this attempt is recorded as lastCnpj in LASTLOG before the
            // request is built.
            context.getSharedPreferences("LASTLOG",context.MODE_PRIVATE).edit().putString("lastCnpj", cnpjAux).apply();

            SharedPreferences preferenceManager = getActivity().getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE);
            cnpj = preferenceManager.getString("cnpj", "");
            String usuario = edtUsuarioLogin.getText().toString().trim();
            String senha = edtSenhaLogin.getText().toString().trim();

            // Input that trims to empty falls back to the credentials stored in
            // USER_INFORMATION_DIGITAL; if either is still null or empty, nothing is sent and no
            // message appears.
            if (usuario.isEmpty()) {
                SharedPreferences preferenceDigital = getActivity().getSharedPreferences("USER_INFORMATION_DIGITAL", context.MODE_PRIVATE);
                usuario = preferenceDigital.getString("usuario_digital", null);
            }
            if (senha.isEmpty()) {
                SharedPreferences preferenceDigital = getActivity().getSharedPreferences("USER_INFORMATION_DIGITAL", context.MODE_PRIVATE);
                senha = preferenceDigital.getString("senha_digital", null);
            }

            if (usuario != null && !usuario.isEmpty() && senha != null && !senha.isEmpty()) {

                String dispositivo = "ANDROID";
                String versaoSO = String.valueOf(Build.VERSION.RELEASE);

                try {
                    SharedPreferences preferenceManagerVersionWS = context.getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE);

                    ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(preferenceManagerVersionWS.getString("ws_version", null));

                    FireId id = new FireId();
                    String token = id.retornaToken();
                    try {
                        versaoApp = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    ChaveIntegracao chave = new ChaveIntegracao();
                    // The integration key comes from the stored cnpj; unlike the Facebook flows,
                    // the typed user name rather than "mobile" goes into Autenticacao.
                    String chave2 = chave.criarChaveIntegracao(preferenceManager.getString("cnpj", null));
                    Autenticacao autenticacao = new Autenticacao(chave2, usuario);
                    DadosLoginCentral dadosLogin = new DadosLoginCentral(usuario, senha, dispositivo, versaoSO, token, versaoApp);
                    LoginCentral loginCentral = new LoginCentral(autenticacao, dadosLogin);
                    EnvelopeLoginCentral envelopeLoginCentral = new EnvelopeLoginCentral(loginCentral);

                    String buscarUrl = preferenceManager.getString("host_base", null);
                    // EnviarLoginCentral posts to host_base and reports the reply back to this
                    // fragment through JsonResponseInterface.
                    EnviarLoginCentral enviarLoginCentral = new EnviarLoginCentral(buscarUrl, this);

                    enviarLoginCentral.enviarCallback(envelopeLoginCentral);

                } catch (Exception e) {
                    // Exceptions raised while building or sending show the generic server error.
                    Log.e(CATEGORIA, e.getMessage(), e);
                    Toast.makeText(getActivity(), getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void ShowMenu() {
        // Navigates only when USER_INFORMATION holds a codigo_cliente above 0; otherwise the login
        // screen stays open.
        if (getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).getInt("codigo_cliente", 0) > 0) {
            ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(
                    getActivity().getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE)
                            .getString("ws_version", null));

            // validarVersaoWSMostrarNovosMenus decides from the stored ws_version whether
            // NovaMainActivity or MainActivity opens.
            Intent intent = !validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000")
                    ? new Intent(getActivity(), MainActivity.class)
                    : new Intent(getActivity(), NovaMainActivity.class);
            // A forcarAltSenha of "S" overrides both menus and sends the user to
            // RedefinirSenhaActivity.
            if ("S".equals(SharedPrefsCentral.getInstance().getValueUI("forcarAltSenha", "N"))) {
                intent = new Intent(getActivity(), RedefinirSenhaActivity.class);
            }

            startActivity(intent);
            // Finishing the hosting activity removes the login screen from the back stack.
            getActivity().finish();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("onDestroy", "onDestroy: ");
    }

    public void escondeBotaoEsqueciAsennha(String enableForgotPassword) {
        // Exactly "yes" (case-sensitive) shows the button; null or any other value hides it with
        // GONE, which also frees its layout space.
        if (enableForgotPassword != null) {
            if (enableForgotPassword.equals("yes")) {
                btnEsqueceuSenha.setVisibility(View.VISIBLE);
            } else btnEsqueceuSenha.setVisibility(View.GONE);
        } else btnEsqueceuSenha.setVisibility(View.GONE);
    }

    private void changeBottomColor(final EditText editText, final TextInputLayout txtLayout) {

        // Tints the field's underline, hint and, through EditTextTint, its text with colorAccent
        // while focused and grey #979a9e otherwise. colorAccent is expected as hex digits without
        // '#'; the focus listener replaces any listener set earlier on the field.
        SharedPreferences prefManager = context.getSharedPreferences("URLPREFS", context.MODE_PRIVATE);
        String colorPrimary = prefManager.getString("colorPrimary", null);
        colorPrimary = "#" + colorPrimary;

        String colorAccent = prefManager.getString("colorAccent", null);
        colorAccent = "#" + colorAccent;

        String colorPrimaryDark = prefManager.getString("colorPrimaryDark", null);
        colorPrimaryDark = "#" + colorPrimaryDark;

        final String color = colorAccent;

        /*Aqui configuramos as cores para as borda do edittext*/
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},    // pressed
                new int[]{android.R.attr.state_enabled},    //enabled
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed}, // focused and pressed
                new int[]{-android.R.attr.state_enabled},   //disabled
                new int[]{}                                 // default
        };

        // ColorStateList picks the first state set that matches, so an enabled field takes the
        // accent through the second entry and only disabled or state-less views reach the grey
        // entries.
        int[] colors = new int[]{Color.parseColor(color), Color.parseColor(color),
                Color.parseColor(color), Color.parseColor("#979a9e"), Color.parseColor("#979a9e")};
        final ColorStateList colorStateList = new ColorStateList(states, colors);


        /*Cores usadas quando o campo perde o foco*/
        int[][] states2 = new int[][]{
                new int[]{android.R.attr.state_pressed},    // pressed
                new int[]{android.R.attr.state_enabled},    //enabled
                new int[]{android.R.attr.state_focused, android.R.attr.state_pressed}, // focused and pressed
                new int[]{-android.R.attr.state_enabled},   //disabled
                new int[]{}                                 // default
        };

        int[] colors2 = new int[]{Color.parseColor("#979a9e"), Color.parseColor("#979a9e"),
                Color.parseColor("#979a9e"), Color.parseColor("#979a9e"), Color.parseColor("#979a9e")};
        // Every entry is grey, so once focus is lost the underline shows #979a9e in all states.
        final ColorStateList colorStateListReturn = new ColorStateList(states2, colors2);

        /*Fim da Configuração*/

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    editText.setBackgroundTintList(colorStateList);
                    setUpperHintColor(Color.parseColor(color), txtLayout);
                    try {
                        // Failures from EditTextTint are ignored, leaving the underline and hint
                        // tints already applied.
                        EditTextTint.applyColor(editText, Color.parseColor(color));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                    }
                } else {
                    editText.setBackgroundTintList(colorStateListReturn);
                    setUpperHintColor(Color.parseColor("#979a9e"), txtLayout);
                    try {
                        EditTextTint.applyColor(editText, Color.parseColor("#979a9e"));
                    } catch (EditTextTint.EditTextTintError editTextTintError) {
                    }
                }
            }
        });
    }

    /*Colorindo a fonte do hint*/
    void setUpperHintColor(int color, TextInputLayout layout) {
        try {
            // Reaches into TextInputLayout by reflection, swapping its private mFocusedTextColor
            // for a single-color list whose empty state set matches every state, then calls
            // updateLabelState(true) so the floating label repaints. If the field or method is
            // missing or inaccessible, the exception is printed and the hint keeps its color.
            Field defaultHintTextColor = layout.getClass().getDeclaredField("mFocusedTextColor");
            defaultHintTextColor.setAccessible(true);
            defaultHintTextColor.set(layout, new ColorStateList(new int[][]{new int[0]}, new int[]{color}));
            Method updateLabel = layout.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            updateLabel.setAccessible(true);
            updateLabel.invoke(layout, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Completes every login path: on success it stores the session end, keeps or clears the
     * remembered credentials, copies the typed ones into the digital store when requested, greets
     * the user by nome and calls ShowMenu; on failure it shows result as a toast.
     */
    public void onReturnFromPostLoginCentral(boolean status, String result) {
        if (status) {
            SharedPreferences preferenceManager = context.getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE);
            sessaoTime = preferenceManager.getString("sessaoTime", null);
            long clockTime = new Date().getTime();
            long timeToken = Long.parseLong(sessaoTime);
            // sessaoTime is parsed as a whole number, multiplied by 1140 and added to the current
            // epoch milliseconds; a sessaoTime of "10" puts the end at now plus 11400. A null or
            // non-numeric value makes Long.parseLong throw.
            long finalSessao = clockTime + timeToken * 1140L;
            context.getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE)
                    .edit()
                    .putLong("final_sessao", finalSessao)
                    .apply();

            SharedPreferences preferenceManagerAux = getActivity().getSharedPreferences("USER_INFORMATION_AUX", context.MODE_PRIVATE);
            SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
            // The remembered credentials come from SharedPrefsCentral's usuario and senha; with
            // the box unchecked both are blanked, so onStart leaves it unchecked next time.
            if (checkBoxManterUsuario.isChecked()) {
                preferenceManagerAux.edit().putString("usuario", shCentral.getValueUI("usuario", "")).apply();
                preferenceManagerAux.edit().putString("senha", shCentral.getValueUI("senha", "")).apply();
            } else {
                preferenceManagerAux.edit().putString("usuario", "").apply();
                preferenceManagerAux.edit().putString("senha", "").apply();
            }
            SharedPreferences perferenceBanco = context.getSharedPreferences("USER_INFORMATION_DIGITAL", context.MODE_PRIVATE);
            // When deseja_vincular is set, the typed fields become usuario_digital and
            // senha_digital, which acessarPortal falls back on when the fields are empty.
            if (perferenceBanco.getBoolean("deseja_vincular", false)) {
                perferenceBanco.edit().putString("senha_digital", edtSenhaLogin.getText().toString().trim()).apply();
                perferenceBanco.edit().putString("usuario_digital", edtUsuarioLogin.getText().toString().trim()).apply();
            }
            // nome is read from USER_INFORMATION and inserted into the loginSucesso format string.
            String mensagem = getContext().getResources().getString(R.string.loginSucesso, preferenceManager.getString("nome", ""));
            Toast.makeText(getContext(), mensagem, Toast.LENGTH_SHORT).show();

            ShowMenu();
        } else
            Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();

    }

    /**
     * Handles the reply that carries the client's authentication URL and CNPJ. Both have
     * "/routerbox" replaced by "/", so "abc/routerbox" becomes "abc/"; they are saved with today's
     * date as ultimaDataUrl in dd/MM/yyyy, and acessarPortal then retries the login against the
     * new host.
     */
    @Override
    public void onReturnFromPost(JsonObject json, boolean status) {
        if (status) {
            Date data = new Date();
            SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");
            String host = json.get("result").getAsJsonObject().get("url_authentication").getAsString();
            String cnpj = json.get("result").getAsJsonObject().get("cnpj").getAsString();
            host = host.replace("/routerbox", "/");
            cnpj = cnpj.replace("/routerbox", "/");
            SharedPreferences preferences = getActivity().getSharedPreferences("USER_INFORMATION", context.MODE_PRIVATE);
            SharedPreferences.Editor editorPreferences = preferences.edit();
            editorPreferences.putString("host_base", host);
            editorPreferences.putString("cnpj", cnpj);
            editorPreferences.putString("ultimaDataUrl", formatador.format(data));


            editorPreferences.apply();

            acessarPortal();
        } else {
            // On failure error_desc is shown when present and not JSON null; a null json falls
            // back to the generic server message.
            if (json != null && !json.get("error_desc").isJsonNull())
                Toast.makeText(getActivity(), json.get("error_desc").getAsString(), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), getString(R.string.erro_servidor), Toast.LENGTH_SHORT).show();
        }
    }


}
