package com.qualato.central;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.qualato.central.Application.MyUser;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Model.Autenticacao;
import com.qualato.central.Model.CentralAvisosListar.EnvCentralAvisosListar;
import com.qualato.central.Model.listarGoogleKey.EnvelopeListarGoogleKey;
import com.qualato.central.Model.listarGoogleKey.IListarGoogleKeyResponse;
import com.qualato.central.Model.listarGoogleKey.ListarGoogleKeyJson;
import com.qualato.central.Retrofit.EnviarAvisosListar;
import com.qualato.central.Retrofit.ListarGoogleKeyCallBack;
import com.qualato.central.Sensor.FingerprintSalvarHandler;
import com.qualato.central.Util.ChaveIntegracao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the two home screens. It sends a signed-out user to the provider choice or the login,
 * publishes the user's permissions, turns them into menu codes for MainAdapter, refreshes the
 * notices badge through EnviarAvisosListar and offers once per user to link a fingerprint.
 */
public abstract class AbstractMainActivity extends BaseActivity implements IListarGoogleKeyResponse {

    /**
     * Permission codes that MainAdapter turns into menu items.
     */
    private static final List<String> CODIGOS_MENU = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "12", "75", "80880");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        if (prefs.getInt("codigo_cliente", 0) <= 0) {
            // Nobody is signed in: the provider is chosen first, then the login.
            boolean semProvedor = getSharedPreferences("URLPREFS", Context.MODE_PRIVATE).getString("host", null) == null;
            startActivity(new Intent(this, semProvedor ? SelecionarProvedorActivity.class : LoginActivity.class));
            finish();
            return;
        }

        MyUser.getInstance().setPermissions(prefs.getString("permissoes", ""));
        // The maps key of the technician tracking (MapaAtendimentoActivity, FireMessage).
        Autenticacao autenticacao = new Autenticacao(new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null)), prefs.getString("usuario", null));
        new ListarGoogleKeyCallBack(this, new EnvelopeListarGoogleKey(new ListarGoogleKeyJson(autenticacao))).pegarGoogleMapsAPI();
        oferecerVinculoDigital();
    }

    @Override
    public void OnResponseListarGoogleKey(boolean isKeySave) {
    }

    /**
     * The screen no menu item of the server's permissions opens: password change.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuAlterarSenha) {
            startActivity(new Intent(this, AlterarSenhaActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFinishing()) {
            buscarAvisos();
        }
    }

    /**
     * Menu codes in the server's order: the known permission codes, WhatsApp when the provider
     * has a link, and the logout item last (MainAdapter hides it on newer web services).
     */
    public String[] getPermissoes() {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        List<String> menu = new ArrayList<>();
        for (String codigo : prefs.getString("permissoes", "").split(",")) {
            if (CODIGOS_MENU.contains(codigo.trim()) && !menu.contains(codigo.trim())) {
                menu.add(codigo.trim());
            }
        }
        if (prefs.getString("URLWhatsapp", null) != null) {
            menu.add("9999");
        }
        menu.add("11");
        return menu.toArray(new String[0]);
    }

    private void buscarAvisos() {
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        String chave = new ChaveIntegracao().criarChaveIntegracao(prefs.getString("cnpj", null));
        Autenticacao autenticacao = new Autenticacao(chave, prefs.getString("usuario", null));
        EnvCentralAvisosListar env = new EnvCentralAvisosListar(autenticacao, prefs.getInt("codigo_cliente", 0));
        new EnviarAvisosListar(prefs.getString("host_base", null)).enviarCallbackMain(env, this);
    }

    /**
     * Called by EnviarAvisosListar once the unread count is stored.
     */
    public void updateNotifications() {
        // Notices reach this user, so a notice push may open the notice list (see FireMessage).
        SharedPrefsCentral.getInstance().insertValueMN("hasAvisoPerm", "S");
        mostrarBadgeAvisos(SharedPrefsCentral.getInstance().getValueMN("count", 0));
    }

    protected abstract void mostrarBadgeAvisos(int naoLidos);

    /**
     * Hands the link dialog's views to the subclass before the sensor starts.
     */
    protected void onViewsVinculoDigital(ImageView esperando, ImageView erro, ImageView sucesso, TextView informando, Button cancelar) {
    }

    private void oferecerVinculoDigital() {
        SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !shCentral.getValueDI("usuario_digital", "").isEmpty()) {
            return;
        }
        // Asked only on the first entry after a login of this user; the login resets the count.
        int vezes = shCentral.getValueDI("vezes_entrou", 0);
        shCentral.insertValueDI("vezes_entrou", vezes + 1);
        FingerprintManager manager = getSystemService(FingerprintManager.class);
        if (vezes > 0 || manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.vincular_digital)
                .setMessage(R.string.deseja_vincular_digital)
                .setNegativeButton(R.string.nao, null)
                .setPositiveButton(R.string.sim, (dialog, which) -> aguardarDigital(manager))
                .show();
    }

    private void aguardarDigital(FingerprintManager manager) {
        SharedPrefsCentral.getInstance().insertValueDI("deseja_vincular", true);

        View view = getLayoutInflater().inflate(R.layout.dialog_vincular_digital, null);
        ImageView esperando = view.findViewById(R.id.imgEsperandoDigital);
        ImageView erro = view.findViewById(R.id.imgEsperandoErroDigital);
        ImageView sucesso = view.findViewById(R.id.imgEsperandoDigitalSucesso);
        TextView informando = view.findViewById(R.id.txtInformandoVinculoDigital);
        Button cancelar = view.findViewById(R.id.btnCancelarAguardarDigital);

        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).show();
        cancelar.setOnClickListener(v -> dialog.dismiss());
        onViewsVinculoDigital(esperando, erro, sucesso, informando, cancelar);

        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        new FingerprintSalvarHandler(this, this, prefs.getString("usuario", null), prefs.getString("senha", null),
                esperando, erro, informando, sucesso, cancelar).startAuth(manager, null);
    }
}
