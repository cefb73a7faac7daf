/*
 * onCreate takes the screen from the Main singleton's view, links its notices frame to
 * CentralAvisosActivity and fills the grid from getPermissoes. The singleton also holds the badge
 * views, so mostrarBadgeAvisos ignores the count and checkIcon redraws from that shared state.
 * onViewsVinculoDigital only stores the views it receives in the public fields.
 */
package com.qualato.central;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualato.central.Adapter.MainAdapter;
import com.qualato.central.ViewHolders.Main;

/**
 * Home screen for web services before version 3.5: the menu grid built by MainAdapter from the
 * user's permissions, under the notices badge held by ViewHolders/Main. The public views are the
 * fingerprint link dialog's, which FingerprintSalvarHandler updates.
 */
public class MainActivity extends AbstractMainActivity {

    public ImageView imgEsperandoDigitalMain, imgEsperandoErroDigitalMain, imgEsperandoDigitalSucessoMain;
    public TextView txtInformandoVinculoDigitalMain;
    public Button btnCancelarAguardarDigital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the parent onCreate has already finished the activity, no views are built.
        if (isFinishing()) {
            return;
        }

        Main main = Main.getInstance();
        setContentView(main.getView(this));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // The singleton's view fields are rebound on every creation, so checkIcon updates this
        // activity's views.
        main.frameNotes = findViewById(R.id.frameNotes);
        main.txtNotes = findViewById(R.id.txtNotes);
        main.frameNotes.setOnClickListener(v -> startActivity(new Intent(this, CentralAvisosActivity.class)));

        GridView grid = findViewById(R.id.gridMenu);
        grid.setAdapter(new MainAdapter(getPermissoes(), this));

        main.checkIcon();
    }

    @Override
    protected void mostrarBadgeAvisos(int naoLidos) {
        // The unread count is not used; checkIcon works out the badge from the singleton's state.
        Main.getInstance().checkIcon();
    }

    @Override
    protected void onViewsVinculoDigital(ImageView esperando, ImageView erro, ImageView sucesso, TextView informando, Button cancelar) {
        imgEsperandoDigitalMain = esperando;
        imgEsperandoErroDigitalMain = erro;
        imgEsperandoDigitalSucessoMain = sucesso;
        txtInformandoVinculoDigitalMain = informando;
        btnCancelarAguardarDigital = cancelar;
    }
}
