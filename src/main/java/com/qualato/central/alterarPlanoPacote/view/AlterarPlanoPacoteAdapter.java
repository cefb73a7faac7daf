/*
 * Shows each PlanoPacote as an HTML card in a RecyclerView and marks the card that equals the
 * ViewModel's selected item. Tapping a card writes that item into the ViewModel and rebinds every
 * row, so only the newly chosen card keeps the highlighted border. The activity reads the same
 * ViewModel field when the user confirms.
 */
package com.qualato.central.alterarPlanoPacote.view;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.R;
import com.qualato.central.alterarPlanoPacote.model.PlanoPacote;
import com.qualato.central.alterarPlanoPacote.viewmodel.AlterarPlanoPacoteViewModel;

import java.util.ArrayList;
import java.util.List;

public class AlterarPlanoPacoteAdapter extends RecyclerView.Adapter {


    private List<PlanoPacote> planoPacotes;
    private AlterarPlanoPacoteViewModel viewModel;

    public AlterarPlanoPacoteAdapter(AlterarPlanoPacoteViewModel viewModel) {
        // Starts empty so getItemCount returns 0 until updateList is called.
        planoPacotes = new ArrayList<>();
        this.viewModel = viewModel;
    }

    public void updateList(List<PlanoPacote> items) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // are not shown until the next updateList.
        planoPacotes.clear();
        planoPacotes.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plano_pacote, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PlanoPacote planoPacote = planoPacotes.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.webView.loadDataWithBaseURL(null, planoPacote.getCommercialDescription(), "text/html", "UTF-8", null);

        PlanoPacote planoPacoteSelect = viewModel.getPlanoPacoteSelecionado();

        // The card's background must be a GradientDrawable, because its border is recolored in
        // place to show the selection.
        GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.cardPlanoPacoteAtual.getBackground();

        // Selection is matched with equals, so a distinct but equal PlanoPacote instance also
        // counts as selected.
        if (planoPacoteSelect != null && planoPacoteSelect.equals(planoPacote)) {
            gradientDrawable.setStroke(4, ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimary));
        } else {
            gradientDrawable.setStroke(4, ContextCompat.getColor(holder.itemView.getContext(), R.color.colorIcone));
        }

        viewHolder.clickOverlay.setOnClickListener(view -> {
            viewModel.setPlanoPacoteSelecionado(planoPacote);
            // Every row is rebound, not just this one, so the previously selected card gets its
            // border recolored too.
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        // The list is assigned in the constructor, so this null check only guards the default.
        if (planoPacotes != null) {
            return planoPacotes.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the child views looked up once per inflated row, so rebinding does not search the
         * hierarchy again.
         */
        WebView webView;
        View cardPlanoPacoteAtual;
        View clickOverlay;

        public ViewHolder(View view) {
            super(view);
            webView = view.findViewById(R.id.webView);
            cardPlanoPacoteAtual = view.findViewById(R.id.cardPlanoPacoteAtual);
            clickOverlay = view.findViewById(R.id.clickOverlay);
        }


    }
}
