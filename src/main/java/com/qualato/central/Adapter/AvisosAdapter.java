package com.qualato.central.Adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.Model.Notification;
import com.qualato.central.R;

import java.util.List;

/**
 * A list whose first note is marked 'E' is treated as the empty state and uses a placeholder
 * layout.
 */
public class AvisosAdapter extends RecyclerView.Adapter {
    private List<Notification> notes;
    private Activity context;

    public AvisosAdapter(Activity context, List<Notification> notes) {
        this.context = context;
        this.notes = notes;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row's view type comes from the first note only, so the empty layout applies to all
        // rows when notes.get(0) is 'E'. An empty list would throw here, but getItemCount returns
        // 0, so this is not called then.
        if (notes.get(0).getVisualizado() == 'E') {
            return 1;
        }

        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.item_avisos_empty, parent, false);

            return new AvisosAdapter.ViewHolder(view);
        }
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_avisos, parent, false);

        return new AvisosAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Notification note = notes.get(position);
        final AvisosAdapter.ViewHolder viewHolder = (ViewHolder) holder;

        // Placeholder ('E') rows keep the empty layout's content and bind no data or click
        // handler.
        if (note.getVisualizado() != 'E') {
            viewHolder.txtData.setText(note.getDateForm());
            viewHolder.txtTitle.setText(note.getNome());
            viewHolder.txtObs.setText(note.getObs());
            // The title's original colors are captured before the bold/black unread styling, so a
            // click can restore them.
            final ColorStateList textColors = viewHolder.txtTitle.getTextColors();

            viewHolder.layoutAviso.setOnClickListener(v -> {
                viewHolder.txtTitle.setTextColor(textColors);
                viewHolder.txtTitle.setTypeface(null, Typeface.NORMAL);

                AlertCentral.getInstance().requestHtml(context, note.getCodigo());

                // Each click on a note still marked 'N' lowers the stored unread count by one. The
                // note's own flag is not changed here, so repeated clicks keep decrementing.
                if (note.getVisualizado() == 'N') {
                    int count = SharedPrefsCentral.getInstance().getValueMN("count", 0);
                    SharedPrefsCentral.getInstance().insertValueMN("count", count - 1);
                }
            });

            // Unread notes show a bold black title. Read notes do not get their typeface reset
            // here, so a recycled view may keep bold.
            if (note.getVisualizado() == 'N') {
                viewHolder.txtTitle.setTypeface(null, Typeface.BOLD);
                viewHolder.txtTitle.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTitle;
        private TextView txtObs;
        private TextView txtData;
        private LinearLayout layoutAviso;

        public ViewHolder(View view) {
            super(view);
            this.txtObs = view.findViewById(R.id.txtObsAviso);
            this.txtTitle = view.findViewById(R.id.txtTitleAviso);
            this.txtData = view.findViewById(R.id.txtData);
            this.layoutAviso = view.findViewById(R.id.layoutAviso);
        }
    }
}
