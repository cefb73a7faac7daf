/*
 * Shows a static contact screen where each tappable view opens a fixed web address in whatever
 * installed app can view it. onCreate inflates the layout, sets the toolbar up as the action bar,
 * then attaches the click listeners. Every listener goes through redirectUrl, which builds an
 * ACTION_VIEW intent. The up arrow acts like the back button.
 */
package com.qualato.central;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

public class ContatoNetfarActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato_netfar);

        setupActionBar();
        setEvents();
    }

    /**
     * Each id must exist in activity_contato_netfar, or findViewById returns null and the chained
     * setOnClickListener throws. The front and back card images open the same address, so tapping
     * either gives the same result.
     */
    private void setEvents() {
        findViewById(R.id.btn_whatsapp)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectUrl("https://wa.me/550000000000");
                    }
                });

        findViewById(R.id.ic_netfar_cartao_frente)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectUrl("http://provedor.example/convenios");
                    }
                });

        findViewById(R.id.ic_netfar_cartao_verso)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectUrl("http://provedor.example/convenios");
                    }
                });

        findViewById(R.id.linkFacebook)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectUrl("https://www.facebook.com/provedorexemplo");
                    }
                });

        findViewById(R.id.linkInstagram)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectUrl("https://www.instagram.com/provedorexemplo");
                    }
                });

        findViewById(R.id.linkSite)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirectUrl("https://www.provedor.example/");
                    }
                });
    }

    /**
     * setSupportActionBar has to run before getSupportActionBar, or the layout's toolbar would not
     * be the bar that receives the up-arrow settings. The null check covers the case where no
     * action bar is available.
     */
    private void setupActionBar() {
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Uri.parse does no validation. startActivity throws ActivityNotFoundException when no
     * installed app handles the address, and nothing here catches it.
     */
    private void redirectUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Returning true marks the up press as handled, and onBackPressed makes it pop this screen
     * like back instead of opening a declared parent.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
