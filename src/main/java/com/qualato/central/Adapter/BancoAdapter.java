/*
 * Lists banks in a dialog, lets the user narrow the list with a text filter, and reports the
 * tapped bank to DebitoFormaPagamentoActivity. mBancoFiltroList keeps the complete list given to
 * the constructor, while mBancoList is what the rows show and is swapped for each filter result.
 * Picking a row closes the dialog and calls setBancoSelecionado.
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
import com.qualato.central.Model.listarBancos.Banco;
import com.qualato.central.R;

import java.util.ArrayList;
import java.util.List;

public class BancoAdapter extends RecyclerView.Adapter<BancoAdapter.BancoViewHolder > {
    private Dialog mDialog;
    private List<Banco> mBancoList;
    /**
     * Complete list used as the source for every filter pass; it is never replaced, so clearing
     * the search restores all banks.
     */
    private List<Banco> mBancoFiltroList;
    private DebitoFormaPagamentoActivity mActivity;

    public BancoAdapter(DebitoFormaPagamentoActivity activity, Dialog dialog, List<Banco> bancoList) {
        mActivity = activity;
        mDialog = dialog;
        mBancoList = bancoList;
        mBancoFiltroList = bancoList;
    }

    @NonNull
    @Override
    public BancoAdapter.BancoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banco, parent, false);
        return new BancoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BancoAdapter.BancoViewHolder holder, int position) {
        // Rows read mBancoList, the current filtered view, formatted as the code, a dash and the
        // description.
        holder.tvBanco.setText(String.format("%d - %s", mBancoList.get(position).getCodigo(), mBancoList.get(position).getDescricao()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time because filtering may have changed the rows
                // since this bind; NO_POSITION means the row no longer maps to an item, and the
                // tap is ignored.
                int posicao = holder.getAdapterPosition();
                if (posicao == RecyclerView.NO_POSITION) {
                    return;
                }
                mDialog.dismiss();

                mActivity.setBancoSelecionado(mBancoList.get(posicao));
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mBancoList == null) {
            return 0;
        }

        return mBancoList.size();
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();

                // An empty or null query returns the complete list itself rather than a copy.
                if (constraint == null || constraint.length() == 0) {
                    filterResults.count = mBancoFiltroList.size();
                    filterResults.values = mBancoFiltroList;
                } else {
                    List<Banco> resultsBanco = new ArrayList<>();
                    String filterPattern;

                    for (int i = 0; i < mBancoFiltroList.size(); i++) {
                        Banco banco = mBancoFiltroList.get(i);

                        filterPattern = constraint.toString().toLowerCase();
                        String bancoNome = banco.getDescricao().toLowerCase();
                        String bancoCodigo = String.valueOf(banco.getCodigo());

                        // Matching is a case-insensitive substring test on the description or on
                        // the decimal code: typing "34" keeps a bank with code 341, as well as any
                        // bank whose description contains "34".
                        if (bancoNome.contains(filterPattern) || bancoCodigo.contains(filterPattern)) {
                            resultsBanco.add(banco);
                        }
                    }

                    filterResults.count = resultsBanco.size();
                    filterResults.values = resultsBanco;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering off the main thread and this method on it, so the
                // displayed list is swapped only here, followed by a full rebind.
                mBancoList = (List<Banco>) filterResults.values;

                notifyDataSetChanged();
            }
        };
    }

    class BancoViewHolder extends RecyclerView.ViewHolder {
        TextView tvBanco;

        public BancoViewHolder(@NonNull View itemView) {
            super(itemView);

            tvBanco = itemView.findViewById(R.id.tvBanco);
        }
    }
}
