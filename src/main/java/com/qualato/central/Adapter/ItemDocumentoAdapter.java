/*
 * Lists document line items in a RecyclerView, each row showing a description and a value. Each
 * value arrives as text, is parsed to a double and is passed through Formatter.formatDecimal for
 * display. getItemCount treats a null list as empty, so no row is bound in that case.
 */
package com.qualato.central.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Model.ItemDocumento;
import com.qualato.central.R;
import com.qualato.central.Util.Formatter;

import java.util.List;

public class ItemDocumentoAdapter extends RecyclerView.Adapter<ItemDocumentoAdapter.ViewHolder> {

    private Activity mActivity;
    private List<ItemDocumento> mItemDocumentoList;

    public ItemDocumentoAdapter(Activity activity, List<ItemDocumento> itemDocumentoList) {
        mActivity = activity;
        mItemDocumentoList = itemDocumentoList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_detalhe_debitos_pendentes_dois, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the holder's current adapter position rather than the position argument.
        ItemDocumento itemDocumento = mItemDocumentoList.get(holder.getAdapterPosition());
        holder.txtDescricao.setText(itemDocumento.getDescricao());
        // Double.parseDouble accepts dot decimals such as "12.5" (giving 12.5), but a comma
        // decimal like "12,5" throws NumberFormatException, and a null value throws
        // NullPointerException.
        holder.txtValorItem.setText(Formatter.formatDecimal(Double.parseDouble(itemDocumento.getValorItem())));

    }

    @Override
    public int getItemCount() {
        if (mItemDocumentoList!=null){
            return mItemDocumentoList.size();
        }else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView txtValorItem,
                txtDescricao;
        public ViewHolder(View itemView) {
            super(itemView);
            // Each field is bound to the view whose id names that same field.
            txtValorItem = itemView.findViewById(R.id.txtValorItemDetalheDebPendentes);
            txtDescricao = itemView.findViewById(R.id.txtDescricaoDetalheDebPendentes);
        }
    }
}
