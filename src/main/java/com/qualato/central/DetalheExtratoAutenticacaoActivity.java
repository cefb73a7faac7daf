/*
 * Shows one authentication record: user, start and end times, duration, data sent and received,
 * location, origin, station and IP, each read from its own string extra. onCreate applies the
 * theme before inflating the layout, binds the views, reads the extras and then fills the fields,
 * in that order, since initDados uses both the views and the values. The two timestamps are
 * converted from "yyyy-MM-dd HH:mm:ss" to "dd/MM/yyyy HH:mm:ss", and the other values are shown as
 * received. Opening the screen also stores 1 under "error" in the USER_INFORMATION preferences.
 * Back and up navigation both just close the screen.
 */
package com.qualato.central;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.qualato.central.Util.TemaAplicativo;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DetalheExtratoAutenticacaoActivity extends BaseActivity{
    private TextView txtUsuarioExtrato, txtInicioExtrato, txtFinalExtrato, txtDuracaoExtrato, txtEnviadosExtrato, txtRecebidosExtrato, txtLocalExtrato, txtOrigemExtrato, txtEstacaoExtrato, txtIpExtrato;
    private String usuario, inicioData, finalData, duracao, enviados, recebidos, local, origem, estacao, ip;

    private Format formatter;
    private String tema;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tema = getResources().getString(R.string.temaISuper);

        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, tema);

        setContentView(R.layout.activity_detalhe_extrato_autenticacao);

        setupActionBar();

        init();
        initIntent();
        initDados();


        // Writes the "error" flag as 1 each time this screen is created; apply saves it in the
        // background.
        SharedPreferences sharedGeral = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedGeral.edit();
        editor.putInt("error", 1);
        editor.apply();

    }

    private void setupActionBar() {

        ActionBar actionBar = getSupportActionBar();
        // The action bar can be missing, so the up arrow is only enabled when it exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void init() {
        txtUsuarioExtrato = findViewById(R.id.txtUsuarioExtrato);
        txtInicioExtrato = findViewById(R.id.txtInicioExtrato);
        txtFinalExtrato = findViewById(R.id.txtFinalExtrato);
        txtDuracaoExtrato = findViewById(R.id.txtDuracaoExtrato);
        txtEnviadosExtrato = findViewById(R.id.txtEnviadosExtrato);
        txtRecebidosExtrato = findViewById(R.id.txtRecebidosExtrato);
        txtLocalExtrato = findViewById(R.id.txtLocalExtrato);
        txtOrigemExtrato = findViewById(R.id.txtOrigemExtrato);
        txtEstacaoExtrato = findViewById(R.id.txtEstacaoExtrato);
        txtIpExtrato = findViewById(R.id.txtIpExtrato);
    }

    private void initIntent() {
        Intent it = getIntent();
        // Any extra not present is null, and setText then leaves that field empty.
        usuario = it.getStringExtra("usuario");
        inicioData = it.getStringExtra("inicioData");
        finalData = it.getStringExtra("finalData");
        duracao = it.getStringExtra("duracao");
        enviados = it.getStringExtra("enviados");
        recebidos = it.getStringExtra("recebidos");
        local = it.getStringExtra("local");
        origem = it.getStringExtra("origem");
        estacao = it.getStringExtra("estacao");
        ip = it.getStringExtra("ip");
    }

    private void initDados() {
        String valorInicio = null, valorFinal = null;

        // A missing timestamp skips conversion and leaves valorInicio null, so the start field
        // shows no text.
        if (inicioData != null) {
            SimpleDateFormat stringToDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date convertedCurrentDate = null;
            try {
                convertedCurrentDate = stringToDate.parse(inicioData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The same formatter is reused: after parsing with the stored pattern its pattern is
            // switched to day/month/year for output.
            stringToDate.applyPattern("dd/MM/yyyy HH:mm:ss");
            // A parse failure is only printed, leaving the date null, so malformed input shows an
            // empty field instead of the raw text.
            if (convertedCurrentDate != null) {
                valorInicio = stringToDate.format(convertedCurrentDate);
            }

        }
        // The end timestamp goes through the same parse and reformat steps as the start.
        if (finalData != null) {
            SimpleDateFormat stringToDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date convertedCurrentDate = null;
            try {
                convertedCurrentDate = stringToDate.parse(finalData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            stringToDate.applyPattern("dd/MM/yyyy HH:mm:ss");
            if (convertedCurrentDate != null) {
                valorFinal = stringToDate.format(convertedCurrentDate);
            }

        }

        txtUsuarioExtrato.setText(usuario);
        txtInicioExtrato.setText(valorInicio);
        txtFinalExtrato.setText(valorFinal);
        txtDuracaoExtrato.setText(duracao);
        txtEnviadosExtrato.setText(enviados);
        txtRecebidosExtrato.setText(recebidos);
        txtLocalExtrato.setText(local);
        txtOrigemExtrato.setText(origem);
        txtEstacaoExtrato.setText(estacao);
        txtIpExtrato.setText(ip);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
