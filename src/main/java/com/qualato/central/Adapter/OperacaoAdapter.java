/*
 * Lists Operacao entries as "code - description" rows in a dialog, narrows them with a text
 * filter, and on a tap closes the dialog and passes the chosen entry to
 * DebitoFormaPagamentoActivity. mOperacaoFiltroList keeps the list given to the constructor, and
 * each filter pass searches that list. publishResults then replaces mOperacaoList with the
 * matches. onBindViewHolder, getItemCount and the click handler all read mOperacaoList, so they
 * see only the current filtered entries.
 */
package com.qualato.central.Adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.DebitoFormaPagamentoActivity;
import com.qualato.central.Model.listarOperacao.Operacao;
import com.qualato.central.R;

import java.util.ArrayList;
import java.util.List;

public class OperacaoAdapter extends RecyclerView.Adapter<OperacaoAdapter.ViewHolder> {

    private DebitoFormaPagamentoActivity mActivity;
    private List<Operacao> mOperacaoList;
    /**
     * Every filter pass searches this list rather than the last result. Clearing the query
     * therefore brings back all entries, not just the previous matches.
     */
    private List<Operacao> mOperacaoFiltroList;
    private Dialog mDialog;

    public OperacaoAdapter(DebitoFormaPagamentoActivity activity,
                           Dialog dialog,
                           List<Operacao> operacaoList) {
        this.mActivity = activity;
        this.mDialog = dialog;
        this.mOperacaoList = operacaoList;

        // lista que manterá para filtrar os itens
        this.mOperacaoFiltroList = operacaoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_operacao, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For example, code 12 with description "Pix" is shown as "12 - Pix".
        holder.tvOperacao.setText(String.format("%s - %s",
                mOperacaoList.get(position).getCodigo(), mOperacaoList.get(position).getDescricao()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time.
                // NO_POSITION means the row has been removed or is waiting for layout, so the
                // click is ignored.
                int posicao = holder.getAdapterPosition();
                if (posicao == RecyclerView.NO_POSITION) {
                    return;
                }
                // The entry is taken from mOperacaoList, so the index refers to the filtered list
                // on screen.
                mDialog.dismiss();
                mActivity.setOperacaoSelecionada(mOperacaoList.get(posicao));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mOperacaoList == null ? 0 : mOperacaoList.size();
    }

    //utilizar para fazer a filtragem utilizando o searchview
    public Filter getFilter() {
        // A new Filter is built on each call, and every instance reads and writes this adapter's
        // two lists.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null or empty query returns the full list itself rather than a copy.
                FilterResults results = new FilterResults();
                //modificando a lista conforme vai sendo filtrada
                if (charSequence == null || charSequence.length() == 0) {
                    results.count = mOperacaoFiltroList.size();
                    results.values = mOperacaoFiltroList;
                } else {
                    List<Operacao> filtroLista = new ArrayList<>();
                    for (int i = 0; i < mOperacaoFiltroList.size(); i++) {
                        Operacao filtro = mOperacaoFiltroList.get(i);
                        // The query is lower-cased so that matching ignores case; for example "PI"
                        // matches the description "Pix". The code is compared as plain text, so
                        // "1" matches codes 1, 10 and 21. getDescricao must not return null.
                        charSequence = charSequence.toString().toLowerCase();
                        String descricao = filtro.getDescricao().toLowerCase();
                        String codigo = String.valueOf(filtro.getCodigo());
                        if (descricao.contains(charSequence) || codigo.contains(charSequence)) {
                            filtroLista.add(filtro);
                        }
                    }
                    results.count = filtroLista.size();
                    results.values = filtroLista;
                }
                return results;
            }

            // Android's Filter calls this on the main thread after performFiltering has run on a
            // worker thread, so swapping the list and notifying here stays on the UI thread.
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                //mudando a lista para a que foi filtrada
                mOperacaoList = (List<Operacao>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvOperacao;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvOperacao = itemView.findViewById(R.id.tvOperacao);
        }
    }
}
