/*
 * Lets the user type a provider, filled in first with the last one used, and looks it up through
 * EnviarBuscarProvedorAlterar. That class reports back in onReturnFromBuscarProvedor. The progress
 * dialog created here travels with the request and is closed in that callback. A successful lookup
 * wipes the stored user data and the local database, then opens the login in a fresh task.
 */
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


/**
 * Changes the provider chosen in SelecionarProvedorActivity. The lookup goes through
 * EnviarBuscarProvedorAlterar, which overwrites URLPREFS; on success the session of the old
 * provider is dropped and the login starts over with the new one.
 */
public class AlterarProvedorActivity extends BaseActivity {

    private EditText edtProvedor;
    /**
     * The typed value is kept from the lookup until its callback, so the value saved as lastProv
     * is the one looked up even if the field changes meanwhile.
     */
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
        // This dialog can be cancelled, unlike the one in the callback's flow, and it is handed to
        // the request so the callback can close it.
        ProgressDialog dialog = ProgressDialog.show(this, getString(R.string.aguarde), getString(R.string.buscando_provedor), false, true);
        try {
            Provedor provedor = new Provedor(provedorSelecionado, SelecionarProvedorActivity.gerarChaveProvedor(), "xml");
            new EnviarBuscarProvedorAlterar("https://provedores.example/", this, dialog).enviarBuscarProvedorCallback(provedor);
        } catch (Exception e) {
            // When building or sending the request throws, the dialog is closed here and the
            // exception's message is shown.
            dialog.dismiss();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by EnviarBuscarProvedorAlterar; on failure it has already shown the message.
     */
    public void onReturnFromBuscarProvedor(ProgressDialog dialog, boolean bandeira) {
        dialog.dismiss();
        if (bandeira) {
            getSharedPreferences("URLPREFS", Context.MODE_PRIVATE).edit().putString("lastProv", provedorSelecionado).apply();
            // The old provider's user data, auxiliary data and database are removed, so none of
            // them reach the login with the new provider.
            getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE).edit().clear().apply();
            getSharedPreferences("USER_INFORMATION_AUX", Context.MODE_PRIVATE).edit().clear().apply();
            deleteDatabase("CentralISuper.db");
            Intent it = new Intent(this, LoginActivity.class);
            // CLEAR_TASK empties the back stack, so pressing back from the login cannot return to
            // screens of the old session.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(it);
            finish();
        }
    }
}
