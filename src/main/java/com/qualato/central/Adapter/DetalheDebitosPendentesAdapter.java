/*
 * Lists pending debit items, one row each, with a description and a value formatted as currency.
 * The currency format comes from the device's default locale, but its symbol is replaced with
 * "R$". So the grouping and decimal separators follow the device, while the symbol stays fixed.
 */
package com.qualato.central.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.DetalheDebitosPendentesDoisActivity;
import com.qualato.central.Model.DetalheDebitosPendentes;
import com.qualato.central.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;

public class DetalheDebitosPendentesAdapter extends RecyclerView.Adapter<DetalheDebitosPendentesAdapter.ViewHolder> {

    private List<DetalheDebitosPendentes> mDebitosPendentes;
    private Activity mActivity;

    public DetalheDebitosPendentesAdapter(Activity activity, List<DetalheDebitosPendentes> debitosPendentes) {
        mActivity = activity;
        mDebitosPendentes = debitosPendentes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detalhe_debitos_pendentes_dois, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Reads the item through the holder's adapter position rather than the position argument;
        // during a normal bind the two are the same.
        DetalheDebitosPendentes pendentes = mDebitosPendentes.get(holder.getAdapterPosition());

        holder.txtDescricao.setText(pendentes.getDescricao());

        // A new formatter is built on every bind. The cast works because on Android
        // getCurrencyInstance returns a DecimalFormat.
        NumberFormat moedaLocal = NumberFormat.getCurrencyInstance();
        DecimalFormat decimalFormat = (DecimalFormat)moedaLocal;
        DecimalFormatSymbols customSymbol = decimalFormat.getDecimalFormatSymbols();
        // getDecimalFormatSymbols returns a copy, so the changed symbols only take effect once
        // they are set back on the format on the next line.
        customSymbol.setCurrencySymbol("R$");
        decimalFormat.setDecimalFormatSymbols(customSymbol);
        holder.txtValorItem.setText(moedaLocal.format(pendentes.getValorItem()));
    }

    public void setClickListener(DetalheDebitosPendentesDoisActivity activity) {
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than throwing.
        if (mDebitosPendentes != null) return mDebitosPendentes.size();

        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtValorItem, txtDescricao;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each field is looked up by its own id, so the description text lands in the view
            // with the description id and the value text in the view with the value id.
            txtValorItem = (TextView) itemView.findViewById(R.id.txtValorItemDetalheDebPendentes);
            txtDescricao = (TextView) itemView.findViewById(R.id.txtDescricaoDetalheDebPendentes);
        }
    }
}
