package com.qualato.central;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.qualato.central.Model.Provedor.Provedor;
import com.qualato.central.Retrofit.EnviarBuscarProvedorAlterar;
import com.qualato.central.Util.SHA1;

import java.util.Calendar;

/**
 * Changes the provider chosen in SelecionarProvedorActivity. The lookup goes through
 * EnviarBuscarProvedorAlterar, which overwrites URLPREFS; on success the session of the old
 * provider is dropped and the login starts over with the new one.
 */
public class AlterarProvedorActivity extends BaseActivity {

    private EditText edtProvedor;
    private String provedorSelecionado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_provedor);

        Glide.with(this).load(getString(R.string.logoISuper)).into((ImageView) findViewById(R.id.ivLogoAlterarProvedor));

        edtProvedor = findViewById(R.id.edtProvedor);
        edtProvedor.setText(getSharedPreferences("URLPREFS", Context.MODE_PRIVATE).getString("lastProv", ""));
        findViewById(R.id.btnProvedor).setOnClickListener(v -> buscarProvedor());
    }

    private void buscarProvedor() {
        provedorSelecionado = edtProvedor.getText().toString().trim();
        if (provedorSelecionado.isEmpty()) {
            Toast.makeText(this, R.string.digite_provedor, Toast.LENGTH_SHORT).show();
            return;
        }
        ProgressDialog dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.buscando_provedor), false, true);
        try {
            Provedor provedor = new Provedor(provedorSelecionado, gerarChaveProvedor(), "xml");
            new EnviarBuscarProvedorAlterar("https://provedores.example/", this, dialog).enviarBuscarProvedorCallback(provedor);
        } catch (Exception e) {
            dialog.dismiss();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The directory's daily key, derived from today's date as in SelecionarProvedorActivity.
     */
    private String gerarChaveProvedor() throws Exception {
        Calendar calendario = Calendar.getInstance();
        int dia = calendario.get(Calendar.DAY_OF_MONTH);
        String inicio = String.valueOf((calendario.get(Calendar.YEAR) - (calendario.get(Calendar.MONTH) + 1)) - dia);
        String numChave = "s5x4s8w8x5Pchd98Ps65" + (dia < 10 ? "0" + dia : String.valueOf(dia));
        String fim = String.valueOf(dia + dia);
        String part2 = "cLc8v5c24_s5";
        String part3 = "chd5sa9xs3c5";
        String totalCaracs = String.valueOf(inicio.length() + part2.length() + numChave.length() + fim.length() + part3.length());
        return SHA1.SHA1(part2 + inicio + numChave + fim + part3 + totalCaracs + totalCaracs.length());
    }

    /**
     * Called by EnviarBuscarProvedorAlterar; on failure it has already shown the message.
     */
    public void onReturnFromBuscarProvedor(ProgressDialog dialog, boolean bandeira) {
        dialog.dismiss();
        if (bandeira) {
            getSharedPreferences("URLPREFS", Context.MODE_PRIVATE).edit().putString("lastProv", provedorSelecionado).apply();
            getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("USER_INFORMATION_AUX", Context.MODE_PRIVATE).edit().clear().apply();
            deleteDatabase("CentralISuper.db");
            Intent it = new Intent(this, LoginActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
            finish();
        }
    }
}
