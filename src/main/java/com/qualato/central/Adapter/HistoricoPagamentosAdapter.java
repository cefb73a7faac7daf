/*
 * Feeds a list view with payment history entries. getView reuses or inflates a row and reads the
 * due date and settlement date strings. It rewrites each date as day/month/year and shows the
 * amount as currency with the symbol set to R$. The constructor keeps the given list object
 * itself, and refresh appends to that same list before notifying the view.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualato.central.Model.HistoricoPagamentos;
import com.qualato.central.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoricoPagamentosAdapter extends BaseAdapter {

    private Context mContext;
    private List<HistoricoPagamentos> mLista;


    public HistoricoPagamentosAdapter(Context context, List<HistoricoPagamentos> lista) {
        mContext = context;
        mLista = lista;
    }

    /**
     * Appends rather than replaces and does not filter duplicates, so passing the same batch twice
     * shows those rows twice.
     */
    public void refresh(List<HistoricoPagamentos> novos) {
        mLista.addAll(novos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLista.size();
    }

    @Override
    public Object getItem(int i) {
        return mLista.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.item_historico_pagamentos, viewGroup, false);
        }

        HistoricoPagamentos historico = (HistoricoPagamentos) getItem(i);

        TextView txtVencimento = view.findViewById(R.id.txtVencimento);
        TextView txtDataBaixa = view.findViewById(R.id.txtDataBaixaHistPagamentos);
        TextView txtValor = view.findViewById(R.id.txtValorHistPagamentos);

        // Dashes become slashes before the text reaches the deprecated Date.parse, which throws
        // IllegalArgumentException on text it cannot read; a null date fails earlier, at
        // replaceAll.
        String date = historico.getVencimento().replaceAll("-", "/");

        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        long milliSeconds = Date.parse(date);
        String data = formato.format(milliSeconds);

        String dateBaixa = historico.getDataBaixa().replaceAll("-", "/");

        SimpleDateFormat formatoBaixa = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        long milliSecondsBaixa = Date.parse(dateBaixa);
        String dataBaixa = formatoBaixa.format(milliSecondsBaixa);

        txtVencimento.setText(data);
        txtDataBaixa.setText(dataBaixa);

        // The currency format follows the device locale, and only its symbol is replaced below, so
        // grouping and decimal separators still come from that locale; the cast assumes the
        // returned format is a DecimalFormat.
        NumberFormat nf = NumberFormat.getCurrencyInstance();
        DecimalFormat df = (DecimalFormat) nf;
        DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();

        dfs.setCurrencySymbol("R$");
        // Writing the symbols back is what applies the new symbol, because the symbols object
        // obtained above is a copy.
        df.setDecimalFormatSymbols(dfs);

        txtValor.setText(nf.format(historico.getValor()));

        return view;
    }
}
