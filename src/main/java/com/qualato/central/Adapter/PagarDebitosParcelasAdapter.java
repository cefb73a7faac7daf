/*
 * Lists the installment options in ParcelasDisponiveis, one row per description. A tap hands that
 * option's description and installment count back to PagarDebitoActivity through
 * onReturnFromAdapter.
 */
package com.qualato.central.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Model.BuscarDebitosPendentes.ParcelasDisponiveis;
import com.qualato.central.PagarDebitoActivity;
import com.qualato.central.R;

import java.util.List;

public class PagarDebitosParcelasAdapter extends RecyclerView.Adapter<PagarDebitosParcelasAdapter.ViewHolder> {

    private PagarDebitoActivity activity;
    private List<ParcelasDisponiveis> parcelasDisponiveisList;

    public PagarDebitosParcelasAdapter(PagarDebitoActivity activity, List<ParcelasDisponiveis> parcelasDisponiveisList) {
        this.activity = activity;
        this.parcelasDisponiveisList = parcelasDisponiveisList;
    }

    @NonNull
    @Override
    public PagarDebitosParcelasAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pagar_debitos_parcelas, parent, false);
        return new PagarDebitosParcelasAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PagarDebitosParcelasAdapter.ViewHolder holder, int position) {
        // The item is read once here and captured by the click listener, so the click reports the
        // option that was bound to this row.
        ParcelasDisponiveis p = parcelasDisponiveisList.get(holder.getAdapterPosition());

        holder.descricao.setText(p.getDescricao());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values come from the option itself, so the activity does not need to look
                // up a position.
                activity.onReturnFromAdapter(p.getDescricao(), p.getQuantidadeParcelas());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        if (parcelasDisponiveisList != null) {
            return parcelasDisponiveisList.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView descricao;

        private ViewHolder(View itemView) {
            super(itemView);

            descricao = itemView.findViewById(R.id.txtItemParcelaMenu);
        }
    }
}
