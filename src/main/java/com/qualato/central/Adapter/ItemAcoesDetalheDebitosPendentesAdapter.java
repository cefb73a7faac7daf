/*
 * Turns a list of action keys into RecyclerView rows, each showing a label and an icon chosen by
 * its key. Each view holder registers itself as its row's click handler and forwards the row's
 * adapter position to the listener given to setClickListener. The caller maps that position back
 * to its key with getItem. Each click reads the listener at that moment, so the listener can be
 * set at any time, and clicks before it is set are ignored.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.R;

import java.util.List;

public class ItemAcoesDetalheDebitosPendentesAdapter extends
        RecyclerView.Adapter<ItemAcoesDetalheDebitosPendentesAdapter.ViewHolder> {

    /**
     * Row order follows list order, and a repeated key yields a repeated row.
     */
    private List<String> aActionList;
    private LayoutInflater mInflater;
    /**
     * Stays null until setClickListener is called; onClick checks for that.
     */
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public ItemAcoesDetalheDebitosPendentesAdapter(Context context, List<String> aActionList) {
        this.mInflater = LayoutInflater.from(context);
        this.aActionList = aActionList;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_acoes_detalhe_debitos_pendentes, parent, false);
        return new ViewHolder(view);
    }

    // binds data to the TextView in each row
    @Override
    public void onBindViewHolder(ItemAcoesDetalheDebitosPendentesAdapter.ViewHolder holder, int position) {
        String itemAction = aActionList.get(position);
        // Keys must match these case labels exactly. A null key throws NullPointerException at the
        // switch. A key matching no case leaves the holder's text and icon untouched, so a
        // recycled holder keeps the label and icon of whatever row it showed before.
        switch (itemAction) {
            case "menuBaixarBoleto":
                holder.myTextView.setText(R.string.baixarBoleto);
                holder.myImageView.setImageResource(R.drawable.ic_file_outline);
                break;
            case "menuEnviarBoletoDetalhe":
                holder.myTextView.setText(R.string.enviarBoleto);
                holder.myImageView.setImageResource(R.drawable.ic_email_outline);
                break;
            case "menuEnviarSmsDetalhe":
                holder.myTextView.setText(R.string.enviarSms);
                holder.myImageView.setImageResource(R.drawable.ic_sms);
                break;
            case "menuMostrarLinhaDetalhe":
                holder.myTextView.setText(R.string.mostrarLinha);
                holder.myImageView.setImageResource(R.drawable.ic_mostrar_linha_digitavel);
                break;
            case "menuPagarCatao":
                holder.myTextView.setText(R.string.pagarCartao);
                holder.myImageView.setImageResource(R.drawable.ic_credit_card_black_24dp);
                break;
            case "menuEnviarAvisoPagamento":
                holder.myTextView.setText(R.string.enviarAvisoPagamento);
                holder.myImageView.setImageResource(R.drawable.ic_enviar_aviso_pagamento);
                break;
            case "menuPix":
                holder.myTextView.setText(R.string.pagar_pix);
                holder.myImageView.setImageResource(R.drawable.ic_pix);
                break;

        }
    }

    // total number of rows
    @Override
    public int getItemCount() {

        return aActionList.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        ImageView myImageView;
        View myView;

        ViewHolder(View itemView) {
            super(itemView);
            myView = itemView.findViewById(R.id.cardView);
            myTextView = itemView.findViewById(R.id.textViewLabel);
            myImageView = itemView.findViewById(R.id.ImageViewIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the row is being
            // removed, and it is passed on as is, so a listener should check it before calling
            // getItem.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        // The argument is a row position, not an id; a value outside 0..size-1 throws
        // IndexOutOfBoundsException.
        return aActionList.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        /**
         * position is the adapter position of the tapped row and may be -1 as described in
         * onClick.
         */
        void onItemClick(View view, int position);
    }


}
