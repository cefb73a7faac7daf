/*
 * onCreate sends the user to SelecionarProvedorActivity when URLPREFS has no host. Otherwise it
 * copies the provider into USER_INFORMATION and requests the app settings. The settings reply
 * stores them and reveals the fragment and tabs, and only then does it run the pending automatic
 * login or arm the fingerprint reader. Both automatic paths go through entrar, whose reply arrives
 * in onReturnFromLoginCentral; that method sets the session end and opens the home or
 * password-change screen. copiarProvedor must run first, because every later call reads host_base
 * and cnpj from USER_INFORMATION.
 */
package com.qualato.central;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Firebase.FireId;
import com.qualato.central.Fragment.CadastroNovoUsuarioFragment;
import com.qualato.central.Fragment.LoginFragment;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.LoginCentral.DadosLoginCentral;
import com.qualato.central.Model.LoginCentral.EnvelopeLoginCentral;
import com.qualato.central.Model.LoginCentral.LoginCentral;
import com.qualato.central.Model.mobileappcentral.DadosMobileAppCentral;
import com.qualato.central.Model.mobileappcentral.EnvelopeMobileAppCentral;
import com.qualato.central.Model.mobileappcentral.MobileAppCentralElementoJson;
import com.qualato.central.Retrofit.EnviarLoginCentral;
import com.qualato.central.Retrofit.EnviarMobileAppCentral;
import com.qualato.central.Retrofit.JsonResponseInterface;
import com.qualato.central.Sensor.FingerprintLoginHandler;
import com.qualato.central.Util.ChaveIntegracao;
import com.qualato.central.Util.ValidaVersaoWS;

import java.util.Date;

/**
 * Login screen. It copies the chosen provider into the session preferences, loads the provider's
 * app settings (MobileAppCentral) and then shows LoginFragment, with CadastroNovoUsuarioFragment
 * on the second tab. It signs in by itself through EnviarLoginCentral after an expired session
 * (see BaseActivity.verificaSessao) or with a linked fingerprint (FingerprintLoginHandler).
 */
public class LoginActivity extends BaseActivity implements JsonResponseInterface {

    /**
     * Public fields for the fingerprint states; nothing in this class changes them after the
     * lookup.
     */
    public ImageView imgViewDigitalAguardando, imgViewDigitalSucesso, imgViewDigitalErro;
    public TextView txtDigitalLogin;

    /**
     * Set in mostrarLogin, which reuses a fragment already tagged "login" after recreation;
     * mostrarAba hides and shows it.
     */
    private LoginFragment loginFragment;
    /**
     * Visible only after a failed settings request; pressing it repeats buscarConfiguracao.
     */
    private View btnTentarNovamente;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        SharedPreferences urlPrefs = getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
        // Without a chosen provider there is nothing to copy, so the user picks one first and this
        // screen closes.
        if (urlPrefs.getString("host", null) == null) {
            startActivity(new Intent(this, SelecionarProvedorActivity.class));
            finish();
            return;
        }

        // Falls back to the bundled logo string when no large-logo URL is stored.
        Glide.with(this).load(urlPrefs.getString("urlLogoGrande", getString(R.string.logoISuper)))
                .into((ImageView) findViewById(R.id.imgLogoLogin));

        imgViewDigitalAguardando = findViewById(R.id.imgViewDigitalAguardando);
        imgViewDigitalSucesso = findViewById(R.id.imgViewDigitalSucesso);
        imgViewDigitalErro = findViewById(R.id.imgViewDigitalErro);
        txtDigitalLogin = findViewById(R.id.txtDigitalLogin);

        btnTentarNovamente = findViewById(R.id.btnTentarNovamente);
        btnTentarNovamente.setOnClickListener(v -> buscarConfiguracao());
        findViewById(R.id.btnAlterarProvedor).setOnClickListener(v -> startActivity(new Intent(this, AlterarProvedorActivity.class)));

        TabLayout tabs = findViewById(R.id.tabsLogin);
        // Position 0 is the login fragment and position 1 the sign-up fragment; only selection
        // changes matter.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mostrarAba(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Must run before buscarConfiguracao, which reads what it writes.
        copiarProvedor();
        buscarConfiguracao();
    }

    /**
     * EnviarBuscarProvedor keeps the provider in URLPREFS, while every web-service call reads
     * "host_base" and "cnpj" from USER_INFORMATION, so the login starts by copying them there.
     */
    private void copiarProvedor() {
        SharedPreferences urlPrefs = getSharedPreferences("URLPREFS", Context.MODE_PRIVATE);
        SharedPreferences aux = getSharedPreferences("USER_INFORMATION_AUX", Context.MODE_PRIVATE);
        String host = urlPrefs.getString("host", null);
        String cnpj = urlPrefs.getString("cnpj", null);
        // With loginAutomatico set to "S", the automatic host and cnpj replace the URLPREFS ones,
        // and each falls back to URLPREFS when absent.
        if ("S".equals(aux.getString("loginAutomatico", null))) {
            // An expired session signs in again on the server it used.
            host = aux.getString("host_base_automatico", host);
            cnpj = aux.getString("cnpj_automatico", cnpj);
        }
        // Retrofit needs a base URL ending in "/".
        if (!host.endsWith("/")) {
            host = host + "/";
        }
        // apply() writes to disk asynchronously, but the in-memory values are visible at once, so
        // buscarConfiguracao can read them on the next line.
        getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit()
                .putString("host_base", host)
                .putString("cnpj", cnpj)
                .apply();
    }

    private void buscarConfiguracao() {
        // Hidden while a request is in flight; onReturnFromPost shows it again only on failure.
        btnTentarNovamente.setVisibility(View.GONE);
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String chave = new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null));
        // The settings call authenticates with the fixed user "mobile", because no account is
        // known yet.
        MobileAppCentralElementoJson elemento = new MobileAppCentralElementoJson(new Autenticacao(chave, "mobile"), new DadosMobileAppCentral());
        new EnviarMobileAppCentral(prefs.getString("host_base", null), this).enviarMobileAppCentral(new EnvelopeMobileAppCentral(elemento));
    }

    /**
     * Reply of MobileAppCentral: the settings LoginFragment and the home screens read.
     */
    @Override
    public void onReturnFromPost(JsonObject json, boolean sucesso) {
        if (!sucesso) {
            Toast.makeText(this, json != null && json.has("erro_desc") ? json.get("erro_desc").getAsString() : getString(R.string.erro_servidor), Toast.LENGTH_LONG).show();
            btnTentarNovamente.setVisibility(View.VISIBLE);
            return;
        }

        // The four settings are stored as strings; onReturnFromLoginCentral later reads ws_version
        // to pick the home screen and sessaoTime for the session end.
        JsonObject result = json.getAsJsonObject("result");
        getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit()
                .putString("ws_version", result.get("ws_version").getAsString())
                .putString("sessaoTime", result.get("sessaoTime").getAsString())
                .putString("enableForgotPassword", result.get("enableForgotPassword").getAsString())
                .putString("oldVerSupported", result.get("oldVerSupported").getAsString())
                .apply();

        mostrarLogin();
    }

    private void mostrarLogin() {
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager already holds the tagged fragment, so it is not
        // added a second time.
        loginFragment = (LoginFragment) fm.findFragmentByTag("login");
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            fm.beginTransaction().add(R.id.containerLogin, loginFragment, "login").commit();
        }
        findViewById(R.id.tabsLogin).setVisibility(View.VISIBLE);

        SharedPreferences aux = getSharedPreferences("USER_INFORMATION_AUX", Context.MODE_PRIVATE);
        // The flag is removed before signing in, so the stored credentials are used for one
        // attempt only.
        if ("S".equals(aux.getString("loginAutomatico", null))) {
            aux.edit().remove("loginAutomatico").apply();
            entrar(aux.getString("usuario", null), aux.getString("senha", null));
        } else {
            iniciarDigital();
        }
    }

    private void mostrarAba(int posicao) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment cadastro = fm.findFragmentByTag("cadastro");
        FragmentTransaction transacao = fm.beginTransaction();
        // Fragments are hidden and shown rather than replaced, so their state survives tab
        // switches; the sign-up fragment is created the first time its tab is chosen.
        if (posicao == 1) {
            transacao.hide(loginFragment);
            if (cadastro == null) {
                transacao.add(R.id.containerLogin, new CadastroNovoUsuarioFragment(), "cadastro");
            } else {
                transacao.show(cadastro);
            }
        } else {
            if (cadastro != null) {
                transacao.hide(cadastro);
            }
            transacao.show(loginFragment);
        }
        transacao.commit();
    }

    /**
     * Waits for the finger when a fingerprint was linked to an account on this device.
     */
    private void iniciarDigital() {
        // FingerprintManager needs API 23 (M), and an empty usuario_digital means no account is
        // linked on this device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || SharedPrefsCentral.getInstance().getValueDI("usuario_digital", "").isEmpty()) {
            return;
        }
        FingerprintManager manager = getSystemService(FingerprintManager.class);
        // Needs a sensor and at least one enrolled finger; otherwise the fingerprint layout stays
        // hidden.
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            return;
        }
        findViewById(R.id.layoutDigitalLogin).setVisibility(View.VISIBLE);
        // Started without a CryptoObject.
        new FingerprintLoginHandler(this).startAuth(manager, null);
    }

    /**
     * Signs in with the credentials stored under usuario_digital and senha_digital.
     */
    public void acessarPortalComDigital() {
        SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
        entrar(shCentral.getValueDI("usuario_digital", null), shCentral.getValueDI("senha_digital", null));
    }

    private void entrar(String usuario, String senha) {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String cnpj = prefs.getString("cnpj", null);
        // Records in LASTLOG which provider the last login attempt used.
        getSharedPreferences("LASTLOG", Context.MODE_PRIVATE).edit().putString("lastCnpj", cnpj).apply();

        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(cnpj), usuario);
        // Sends the platform, the OS release, the FireId push token and the app version along with
        // the credentials.
        DadosLoginCentral dados = new DadosLoginCentral(usuario, senha, "ANDROID", String.valueOf(Build.VERSION.RELEASE),
                new FireId().retornaToken(), BuildConfig.VERSION_NAME);
        new EnviarLoginCentral(prefs.getString("host_base", null), this)
                .enviarCallback(new EnvelopeLoginCentral(new LoginCentral(autenticacao, dados)));
    }

    /**
     * Reply of the automatic and the fingerprint login, after EnviarLoginCentral stored the
     * account data.
     */
    public void onReturnFromLoginCentral(boolean status, String mensagem) {
        if (!status) {
            Toast.makeText(this, mensagem, Toast.LENGTH_LONG).show();
            return;
        }

        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // sessaoTime was stored as a string by onReturnFromPost; when it is missing it parses as
        // 0, and final_sessao becomes the current time.
        long sessaoTime = Long.parseLong(prefs.getString("sessaoTime", "0"));
        prefs.edit().putLong("final_sessao", new Date().getTime() + sessaoTime * 1140L).apply();
        Toast.makeText(this, getString(R.string.loginSucesso, prefs.getString("nome", "")), Toast.LENGTH_SHORT).show();

        ValidaVersaoWS validaVersaoWS = new ValidaVersaoWS(prefs.getString("ws_version", null));
        // ValidaVersaoWS checks the stored ws_version against "35000000"; when the check passes
        // the home is NovaMainActivity, otherwise MainActivity.
        Class<?> home = validaVersaoWS.validarVersaoWSMostrarNovosMenus("35000000") ? NovaMainActivity.class : MainActivity.class;
        // As LoginFragment.ShowMenu: a login the server marks for a forced change goes to it first.
        startActivity(new Intent(this, "S".equals(SharedPrefsCentral.getInstance().getValueUI("forcarAltSenha", "N")) ? RedefinirSenhaActivity.class : home));
        // Closing the login keeps it out of the back stack.
        finish();
    }
}
