/*
 * Shows one payment's details. onCreate applies a theme, installs the toolbar with an up arrow,
 * binds the views, copies extras from the launching Intent into fields, and writes two formatted
 * dates and five currency amounts. onResume reloads the pending debt detail list from SQLite into
 * the RecyclerView each time the screen comes to the front. init must run before initDetalhe,
 * which writes into the views it finds.
 */
package com.qualato.central;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Adapter.DetalheDebitosPendentesAdapter;
import com.qualato.central.Banco.SQLiteHelper;
import com.qualato.central.Model.DetalheDebitosPendentes;
import com.qualato.central.Util.TemaAplicativo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetalheHistoricoPagamentoDoisActivity extends BaseActivity {

    /**
     * vencimento and databaixa must arrive non-null, since initDetalhe calls replaceAll on both.
     */
    private String tema, vencimento, databaixa, documento, historico, origem, descricao;
    private Double valor, desconto, multa, juros, valortotal;
    private DetalheDebitosPendentesAdapter adapter;
    private RecyclerView listaDetalheHistoricoPagamentos;
    private Format formatter;
    private TextView txtVencimentoDetalheHistPagamento, txtDataBaixaDetalheHistPagamento, txtValorTotalDetalheHistPagamento;
    private TextView txtValorDetalheHistPagamento, txtDescontoDetalheHistPagamento, txtMultaDetalheHistPagamento, txtJurosDetalheHistPagamento;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaUm(this, tema);
        setContentView(R.layout.activity_detalhe_historico_pagamento_dois);
        // The toolbar is installed before setupActionBar so that getSupportActionBar returns it.
        setSupportActionBar((Toolbar) findViewById(R.id.my_toolbar));
        setupActionBar();

        init();
        initIntent();
        initDetalhe();

        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("error", 1);
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, so rows changed while another screen was open
        // appear on return.
        carregaLista();
    }

    private void init() {
        listaDetalheHistoricoPagamentos = findViewById(R.id.listaDetalheHistoricoPagamentos);
        txtVencimentoDetalheHistPagamento = findViewById(R.id.txtVencimentoDetalheHistPagamento);
        txtDataBaixaDetalheHistPagamento = findViewById(R.id.txtDataBaixaDetalheHistPagamento);
        txtValorTotalDetalheHistPagamento = findViewById(R.id.txtValorTotalDetalheHistPagamento);
        txtValorDetalheHistPagamento = findViewById(R.id.txtValorDetalheHistPagamento);
        txtDescontoDetalheHistPagamento = findViewById(R.id.txtDescontoDetalheHistPagamento);
        txtMultaDetalheHistPagamento = findViewById(R.id.txtMultaDetalheHistPagamento);
        txtJurosDetalheHistPagamento = findViewById(R.id.txtJurosDetalheHistPagamento);
    }

    private void initIntent() {
        final Intent intent = getIntent();
        vencimento = intent.getStringExtra("vencimento");
        databaixa = intent.getStringExtra("databaixa");
        documento = intent.getStringExtra("documento");
        historico = intent.getStringExtra("historico");
        origem = intent.getStringExtra("origem");
        // A missing amount extra defaults to 0 and is shown as a zero currency value.
        valor = intent.getDoubleExtra("valor", 0);
        desconto = intent.getDoubleExtra("desconto", 0);
        descricao = intent.getStringExtra("descricao");
        multa = intent.getDoubleExtra("multa", 0);
        juros = intent.getDoubleExtra("juros", 0);
        valortotal = intent.getDoubleExtra("valortotal", 0);
    }


    @SuppressLint("SetTextI18n")
    private void initDetalhe() {
        String dataAtualizada = vencimento;
        // Dashes become slashes so the deprecated Date.parse can read the text, and the result is
        // shown as dd/MM/yyyy in the default locale; unreadable text raises
        // IllegalArgumentException.
        String auxData = dataAtualizada.replaceAll("-", "/");
        formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        dataAtualizada = (formatter.format(Date.parse(auxData)));

        //FORMATANDO DATABAIXA
        String aux = databaixa;
        String aux2 = aux.replaceAll("-", "/");
        formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        aux2 = (formatter.format(Date.parse(aux2)));

        //ADICIONANDO OS DETALHES PRA VISUALIZAÇÃO
        txtVencimentoDetalheHistPagamento.setText(dataAtualizada);
        txtDataBaixaDetalheHistPagamento.setText(aux2);

        // Uses the default locale's currency format, with only the symbol replaced, so separators
        // still follow the locale. In an English US locale, 1234.5 prints as R$1,234.50.
        NumberFormat format = NumberFormat.getCurrencyInstance();
        DecimalFormat decimalFormat = (DecimalFormat) format;

        // getDecimalFormatSymbols hands back a copy, so the changed symbols take effect only after
        // setDecimalFormatSymbols. format and decimalFormat are the same object, so format picks
        // up the change.
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setCurrencySymbol("R$");
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        txtValorTotalDetalheHistPagamento.setText(format.format(valortotal));

        txtValorDetalheHistPagamento.setText(format.format(valor));
        txtDescontoDetalheHistPagamento.setText(format.format(desconto));
        txtMultaDetalheHistPagamento.setText(format.format(multa));
        txtJurosDetalheHistPagamento.setText(format.format(juros));
    }

    private void carregaLista() {
        // Each load opens its own helper and closes it once the list has been read.
        SQLiteHelper helper = new SQLiteHelper(this);
        List<DetalheDebitosPendentes> lista = helper.getListaDetalheDebitos();
        adapter = new DetalheDebitosPendentesAdapter(this, lista);
        listaDetalheHistoricoPagamentos.setAdapter(adapter);
        listaDetalheHistoricoPagamentos.setLayoutManager(new LinearLayoutManager(this));
        helper.close();
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
