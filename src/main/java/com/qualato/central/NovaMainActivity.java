/*
 * onCreate lets AbstractMainActivity run first and stops if that left the screen finishing.
 * Otherwise it wires the bottom bar to selecionar, which either swaps a fragment into
 * containerNovaMain or starts an action. The unread count stored under "count" seeds the badge.
 * Because mostrarBadgeAvisos overrides the parent hook, later counts land on the same bar item.
 * Sign-out always passes through a confirmation dialog before sair wipes the stored session.
 */
package com.qualato.central;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Fragment.MenuFragment;
import com.qualato.central.Fragment.MinhaContaFragment;

/**
 * Home screen for web services from version 3.5 on. A bottom bar switches between the menu grid
 * (MenuFragment) and the account settings (MinhaContaFragment), opens the notices with their
 * unread badge, and signs out, since MainAdapter hides its logout item on these versions.
 */
public class NovaMainActivity extends AbstractMainActivity {

    private BottomNavigationView navegacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If super.onCreate left the activity finishing, no layout or listener is set up.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_nova_main);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        navegacao = findViewById(R.id.navegacaoNovaMain);
        navegacao.setOnNavigationItemSelectedListener(item -> selecionar(item.getItemId()));

        // After recreation the fragment manager restores the previous fragment, so the menu is
        // added only on first creation; otherwise a rotation would jump back to the menu.
        if (savedInstanceState == null) {
            mostrar(new MenuFragment());
        }
        // navegacao must already be assigned here, because mostrarBadgeAvisos reads it.
        mostrarBadgeAvisos(SharedPrefsCentral.getInstance().getValueMN("count", 0));
    }

    /**
     * Returning true marks the tapped item as selected. Notices and sign-out return false, so the
     * highlight stays on the tab whose fragment is showing. Any other id also returns true without
     * changing anything.
     */
    private boolean selecionar(int id) {
        if (id == R.id.menuInicio) {
            mostrar(new MenuFragment());
        } else if (id == R.id.menuMinhaConta) {
            mostrar(new MinhaContaFragment());
        } else if (id == R.id.menuAvisos) {
            startActivity(new Intent(this, CentralAvisosActivity.class));
            return false;
        } else if (id == R.id.menuSair) {
            confirmarSaida();
            return false;
        }
        return true;
    }

    private void mostrar(Fragment fragment) {
        // replace drops whatever fragment was in the container; commit schedules the swap rather
        // than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerNovaMain, fragment).commit();
    }

    @Override
    protected void mostrarBadgeAvisos(int naoLidos) {
        BadgeDrawable badge = navegacao.getOrCreateBadge(R.id.menuAvisos);
        // A count of 0 or less hides the badge, while 3 shows "3".
        badge.setVisible(naoLidos > 0);
        badge.setNumber(naoLidos);
    }

    private void confirmarSaida() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.sair)
                .setMessage(R.string.certeza)
                .setNegativeButton(R.string.nao, null)
                .setPositiveButton(R.string.sim, (dialog, which) -> sair())
                .show();
    }

    /**
     * Same logout as MainAdapter's item "11": the login fields survive in USER_INFORMATION_AUX
     * only when "manterUsuario" is set, the session and the local database are wiped.
     */
    private void sair() {
        // Read before USER_INFORMATION is cleared below, since the kept login fields are copied
        // from it.
        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorCopy = getSharedPreferences("USER_INFORMATION_AUX", Context.MODE_PRIVATE).edit();
        // manterUsuario defaults to false, so with no LASTLOG entry the auxiliary copy is cleared
        // as well.
        if (!getSharedPreferences("LASTLOG", Context.MODE_PRIVATE).getBoolean("manterUsuario", false)) {
            editorCopy.clear();
        } else {
            editorCopy.putString("usuario", prefs.getString("usuario", null));
            editorCopy.putString("senha", prefs.getString("senha", null));
            editorCopy.putString("municipio", prefs.getString("municipio", null));
            editorCopy.putInt("posicaoSpn", prefs.getInt("posicaoSpn", 0));
        }
        editorCopy.apply();
        prefs.edit().clear().apply();
        // Deletes the local database file by name. finish keeps the user from returning here with
        // the back button.
        deleteDatabase("CentralISuper.db");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
