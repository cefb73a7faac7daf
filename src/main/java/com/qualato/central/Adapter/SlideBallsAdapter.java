/*
 * Draws one indicator image per ContratoAceite. The row at positionCena uses the larger layout
 * item_slide_cont_big and every other row uses item_slide_cont. getItemViewType marks that one
 * position and onCreateViewHolder chooses the layout from that mark. Binding sets nothing, so each
 * row looks exactly as its layout defines it.
 */
package com.qualato.central.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Model.ContratoAceite;
import com.qualato.central.R;
import com.qualato.central.Retrofit.Requests.RetroRequest;

import java.util.List;

public class SlideBallsAdapter extends RecyclerView.Adapter {

    private List<ContratoAceite> contratosAceite;
    private Activity context;
    private List<RetroRequest> reqs;
    /**
     * This is the index of the highlighted row. A value outside 0 to size minus 1 leaves every row
     * small.
     */
    private int positionCena;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgBalls;

        public ViewHolder(View itemView) {
            super(itemView);

            imgBalls = itemView.findViewById(R.id.imgBalls);
        }

    }

    public SlideBallsAdapter(Activity context, List<ContratoAceite> contratosAceite, int positionCena) {
        this.contratosAceite = contratosAceite;
        this.context = context;
        this.positionCena = positionCena;
        this.reqs = reqs;
    }

    @Override
    public int getItemViewType(int position) {

        // For example, with three contracts and positionCena 1, the view types are 0, 1 and 0.
        if(position == positionCena){
            return 1;
        }else{
            return 0;
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // RecyclerView reuses holders only within the same view type, so the big row is never
        // recycled into a small one.
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.item_slide_cont, parent, false);
                return new ViewHolder(view);

            case 1:
                View viewBig = LayoutInflater.from(context).inflate(R.layout.item_slide_cont_big, parent, false);
                return new ViewHolder(viewBig);

            default:
                View viewDefault = LayoutInflater.from(context).inflate(R.layout.item_slide_cont, parent, false);
                return new ViewHolder(viewDefault);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ViewHolder holderView = (ViewHolder) holder;



    }

    @Override
    public int getItemCount() {
        // The list must not be null, because size is called on it directly.
        return contratosAceite.size();
    }
}
