/*
 * Lists payment methods inside a bottom sheet, marks the current one and routes a tap by method
 * code. Codes "B", "R" and "S" all map to the bank-slip label, "C" to card and "D" to account
 * debit. The current method, card and debit are supplied by the constructor and are never changed
 * by the adapter. Bank-slip taps ask for confirmation and then call the fragment's
 * enviarAlteracaoFormaPagamentoBoleto. Card and debit taps close the sheet and start their screens
 * from the fragment with request code 1, passing the saved card or debit only when the tapped code
 * is the current one.
 */
package com.qualato.central.Adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.qualato.central.CartaoFormaPagamentoActivity;
import com.qualato.central.DebitoFormaPagamentoActivity;
import com.qualato.central.Fragment.MinhaContaFragment;
import com.qualato.central.Model.CartoesListar.CartaoCliente;
import com.qualato.central.Model.DebitoConta;
import com.qualato.central.Model.FormaPagamento;
import com.qualato.central.R;

import java.util.List;

public class FormaPagamentoAdapter extends RecyclerView.Adapter<FormaPagamentoAdapter.ViewHolder> {

    private List<FormaPagamento> mFormaPagamentoList;
    private MinhaContaFragment mMinhaContaFragment;
    /**
     * The sheet that holds this list; it is dismissed before moving to a card or debit screen and
     * after a confirmed bank-slip change.
     */
    private final BottomSheetDialog mDialogFormasPagamento;
    /**
     * The current method, matched by code; null means no row is marked.
     */
    private FormaPagamento mFormaPagamentoSelecionado;
    private DebitoConta mDebitoSelecionado;
    private CartaoCliente mCartaoSelecionado;

    public FormaPagamentoAdapter(BottomSheetDialog alertDialog
            , MinhaContaFragment minhaContaFragment
            , List<FormaPagamento> formaPagamentoList
            , FormaPagamento mFormaPagamentoSelecionado
            , CartaoCliente cartaoSelecionado
            , DebitoConta debitoSelecionado) {

        this.mFormaPagamentoList = formaPagamentoList;
        this.mMinhaContaFragment = minhaContaFragment;
        this.mDialogFormasPagamento = alertDialog;
        this.mCartaoSelecionado = cartaoSelecionado;
        this.mDebitoSelecionado = debitoSelecionado;
        this.mFormaPagamentoSelecionado = mFormaPagamentoSelecionado;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forma_pagamento, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Reads the holder's current adapter position rather than the bound position parameter.
        FormaPagamento formaPagamento = mFormaPagamentoList.get(holder.getAdapterPosition());

        // Only the current method is coloured and shows the edit icon; every row first gets the
        // layout's own colours and icons back, so a recycled row does not keep the selected look.
        holder.ivEditar.setVisibility(holder.visibilidadeEditarPadrao);
        holder.ivEditar.clearColorFilter();
        holder.ivSeta.setVisibility(holder.visibilidadeSetaPadrao);
        holder.tvFormaPagamento.setTextColor(holder.corTextoPadrao);
        if(mFormaPagamentoSelecionado == null){
            holder.ivSelecionado.setVisibility(View.INVISIBLE);
        }else if(mFormaPagamentoSelecionado.getCodigo().equals(formaPagamento.getCodigo())){
            holder.ivSelecionado.setVisibility(View.VISIBLE);
            holder.ivEditar.setVisibility(View.VISIBLE);
            holder.ivSeta.setVisibility(View.GONE);
            holder.ivSelecionado.setColorFilter(ContextCompat.getColor(mMinhaContaFragment.getActivity(), R.color.colorPrimary));
            holder.ivEditar.setColorFilter(ContextCompat.getColor(mMinhaContaFragment.getActivity(), R.color.colorPrimary));
            holder.tvFormaPagamento.setTextColor(ContextCompat.getColor(mMinhaContaFragment.getActivity(), R.color.colorPrimary));
        }else{
            holder.ivSelecionado.setVisibility(View.INVISIBLE);
        }

        // Unknown codes get an empty label from getFromCodigo.
        holder.tvFormaPagamento.setText(getFromCodigo(formaPagamento.getCodigo()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mFormaPagamentoSelecionado != null) {

                    // Taps are compared by label, so with "R" current a tap on a "B" or "S" row is
                    // ignored; bank slip to bank slip is never a change.
                    if (getFromCodigo(mFormaPagamentoSelecionado.getCodigo()).equals(mMinhaContaFragment.getString(R.string.boleto))) {
                        if (getFromCodigo(mFormaPagamentoList.get(holder.getAdapterPosition()).getCodigo()).equals(mMinhaContaFragment.getString(R.string.boleto))) {
                            return;
                        }
                    }
                }

                // All three bank-slip codes share one confirmation; the message uses the label of
                // "B", which is the same text for every slip code.
                if (mFormaPagamentoList.get(holder.getAdapterPosition()).getCodigo().equals("B") || mFormaPagamentoList.get(holder.getAdapterPosition()).getCodigo().equals("R") || mFormaPagamentoList.get(holder.getAdapterPosition()).getCodigo().equals("S")) {

                    AlertDialog.Builder alt_bld = new AlertDialog.Builder(mMinhaContaFragment.getActivity());
                    alt_bld.setMessage(mMinhaContaFragment.getString(R.string.confirmar_alteracao_formaPagamento, getFromCodigo("B")));
                    alt_bld.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            // Cancelling hides this row's check icon directly; no rebind happens,
                            // so the row's other icons stay as they were.
                            holder.ivSelecionado.setVisibility(View.INVISIBLE);
                        }
                    });

                    alt_bld.setPositiveButton(R.string.confirmar, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            // Both the confirmation and the sheet are closed before the fragment
                            // receives the tapped method.
                            mDialogFormasPagamento.dismiss();

                            // The position is read again when the user confirms, not when the
                            // dialog was built.
                            mMinhaContaFragment.enviarAlteracaoFormaPagamentoBoleto(mFormaPagamentoList.get(holder.getAdapterPosition()));
                        }
                    });

                    alt_bld.show();

                } else if (mFormaPagamentoList.get(holder.getAdapterPosition()).getCodigo().equals("C")) {
                    mDialogFormasPagamento.dismiss();
                    Intent intent = new Intent(mMinhaContaFragment.getActivity(), CartaoFormaPagamentoActivity.class);
                    // With no current method the clicked code is compared with null, which is
                    // false, so no card extra is added.
                    String codigoSelecionado = mFormaPagamentoSelecionado != null ? mFormaPagamentoSelecionado.getCodigo() : null;
                    String codigoClicado = mFormaPagamentoList.get(holder.getAdapterPosition()).getCodigo();
                    if (codigoClicado.equals(codigoSelecionado)) {
                        intent.putExtra("CartaoClienteExtra", mCartaoSelecionado);
                    }

                    // Started from the fragment, so the result is delivered to the fragment with
                    // request code 1.
                    mMinhaContaFragment.startActivityForResult(intent, 1);

                } else if (mFormaPagamentoList.get(holder.getAdapterPosition()).getCodigo().equals("D")) {
                    mDialogFormasPagamento.dismiss();
                    Intent intent = new Intent(mMinhaContaFragment.getActivity(), DebitoFormaPagamentoActivity.class);
                    String codigoSelecionado = mFormaPagamentoSelecionado != null ? mFormaPagamentoSelecionado.getCodigo() : null;
                    String codigoClicado = mFormaPagamentoList.get(holder.getAdapterPosition()).getCodigo();
                    if (codigoClicado.equals(codigoSelecionado)) {
                        intent.putExtra("DebitoConta", mDebitoSelecionado);
                    }

                    mMinhaContaFragment.startActivityForResult(intent, 1);
                }
            }
        });


    }

    /**
     * Maps a method code to its display label; a null code makes the String switch throw
     * NullPointerException.
     */
    private String getFromCodigo(String codigo) {
        switch (codigo) {
            case "B":
            case "R":
            case "S":
                return mMinhaContaFragment.getString(R.string.boleto);
            case "C":
                return mMinhaContaFragment.getString(R.string.cartao);
            case "D":
                return mMinhaContaFragment.getString(R.string.debito_conta);
        }
        // Any other code gives an empty string, so such a row shows a blank label and a tap on it
        // matches no branch and does nothing.
        return "";
    }

    @Override
    public int getItemCount() {

        // A null list yields zero rows instead of throwing.
        if (mFormaPagamentoList != null) {
            return mFormaPagamentoList.size();
        }
        return 0;
    }

    /**
     * Records the layout's default text colours and icon visibilities when the holder is created,
     * so onBindViewHolder can restore them before styling the selected row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivSelecionado, ivSeta, ivEditar;
        TextView tvFormaPagamento;
        private final ColorStateList corTextoPadrao;
        private final int visibilidadeEditarPadrao, visibilidadeSetaPadrao;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            this.ivSelecionado = itemView.findViewById(R.id.ivSelecionado);
            this.ivEditar = itemView.findViewById(R.id.ivEditar);
            this.ivSeta = itemView.findViewById(R.id.ivSeta);
            this.tvFormaPagamento = itemView.findViewById(R.id.tvFormaPagamento);
            this.corTextoPadrao = this.tvFormaPagamento.getTextColors();
            this.visibilidadeEditarPadrao = this.ivEditar.getVisibility();
            this.visibilidadeSetaPadrao = this.ivSeta.getVisibility();
        }
    }
}
