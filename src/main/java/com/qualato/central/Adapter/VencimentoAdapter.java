/*
 * Binds each billing day to a row that shows the dia string and the day number, and marks the day
 * matching the current one with a tick and the primary colour. The fragment supplies the list, the
 * current day and the strings, and it receives a chosen day through enviarAlteracao.
 */
package com.qualato.central.Adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.Vencimento;
import com.qualato.central.R;

import java.util.List;

/**
 * Lists the billing days in a bottom sheet and marks the current one. Tapping another day sends
 * the change through the fragment; tapping the current day does nothing.
 */
public class VencimentoAdapter extends RecyclerView.Adapter<VencimentoAdapter.ViewHolder> {

    private final MinhaContaFragment mMinhaContaFragment;
    private final List<Vencimento> mVencimentoList;
    private final Vencimento mVencimentoSelecionado;

    public VencimentoAdapter(MinhaContaFragment minhaContaFragment, List<Vencimento> vencimentoList, Vencimento vencimentoSelecionado) {
        this.mMinhaContaFragment = minhaContaFragment;
        this.mVencimentoList = vencimentoList;
        this.mVencimentoSelecionado = vencimentoSelecionado;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vencimento, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Vencimento vencimento = mVencimentoList.get(position);
        // Days are compared by day number, not by object, so a separate instance for the same day
        // still counts as current. A null current day marks no row.
        final boolean atual = mVencimentoSelecionado != null && mVencimentoSelecionado.getDia() == vencimento.getDia();

        holder.tvVencimento.setText(String.format("%s %d", mMinhaContaFragment.getString(R.string.dia), vencimento.getDia()));
        // INVISIBLE keeps the tick's space in the layout, so the text of every row lines up.
        holder.ivSelecionado.setVisibility(atual ? View.VISIBLE : View.INVISIBLE);
        if (atual) {
            int cor = ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimary);
            holder.ivSelecionado.setColorFilter(cor);
            holder.tvVencimento.setTextColor(cor);
        } else {
            // Rows are recycled, so the layout colour kept in the holder must be restored here.
            // Otherwise a reused row that was current would stay tinted.
            holder.tvVencimento.setTextColor(holder.corTexto);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!atual) {
                    mMinhaContaFragment.enviarAlteracao(vencimento);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mVencimentoList == null ? 0 : mVencimentoList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvVencimento;
        ImageView ivSelecionado;
        /**
         * Read once, before any tint is applied, so it keeps the layout's own colour.
         */
        ColorStateList corTexto;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tvVencimento = itemView.findViewById(R.id.tvVencimento);
            this.ivSelecionado = itemView.findViewById(R.id.ivSelecionado);
            this.corTexto = tvVencimento.getTextColors();
        }
    }
}
