/*
 * Shows appointment time slots given as "yyyy-MM-dd HH:mm" strings, displaying only the hour and
 * minute. A tap sends the full string to AlterarAgendamentoViewModel.setHorario. updateLista
 * replaces the list and redraws every row.
 */
package com.qualato.central.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.R;
import com.qualato.central.helper.DateFormatterHelper;
import com.qualato.central.viewModel.AlterarAgendamentoViewModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SelecionarHorarioAdapter extends RecyclerView.Adapter<SelecionarHorarioAdapter.ViewHolder> {

    private List<String> mData;
    private AlterarAgendamentoViewModel viewModel;

    public SelecionarHorarioAdapter(AlterarAgendamentoViewModel viewModel) {
        // The list starts empty, so getItemCount works before the first updateLista call.
        mData = new ArrayList<>();
        this.viewModel = viewModel;
    }

    /**
     * The given list is stored as it is and becomes the list the rows read. It must not be null,
     * because getItemCount calls size on it.
     */
    public void updateLista(List<String> newdata) {
        mData = newdata;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SelecionarHorarioAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selecionar_horario_desejado, parent, false);
        return new SelecionarHorarioAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SelecionarHorarioAdapter.ViewHolder holder, int position) {

        try {
            // The string is parsed with the full pattern and re-formatted as HH:mm; for example, a
            // slot whose time part is 14:30 shows as "14:30". An entry that does not match the
            // pattern makes binding throw a RuntimeException wrapping the ParseException.
            String time = DateFormatterHelper.formatDate(mData.get(position), "yyyy-MM-dd HH:mm", "HH:mm");
            holder.tvHorario.setText(time);

            holder.itemView.setOnClickListener((l) -> {

                // The full date-and-time string, not the shortened text shown on screen, is what
                // reaches the view model.
                viewModel.setHorario(mData.get(position));

            });
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHorario;

        ViewHolder(View itemView) {
            super(itemView);

            this.tvHorario = itemView.findViewById(R.id.tvHorario);

        }
    }


}
