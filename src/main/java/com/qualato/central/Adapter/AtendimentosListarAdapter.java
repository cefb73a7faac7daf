/*
 * Shows a list of service records in a RecyclerView, preceded by a single header row. Position 0
 * is the header (view type 1), and each later position p shows record p-1 with the item layout.
 * Binding fills the texts and colours the situation. It also wires two listeners: tapping the row
 * stores the record in the shared ChatCentral instance and opens BeforeChatActivity, while the
 * subject button expands or collapses the subject panel.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Application.ChatCentral;
import com.qualato.central.BeforeChatActivity;
import com.qualato.central.Model.Atendimento;
import com.qualato.central.R;

import java.util.List;

public class AtendimentosListarAdapter extends RecyclerView.Adapter {
    private List<Atendimento> atendimentos;
    private ChatCentral chatCentral = ChatCentral.getInstance();
    private Context context;

    public AtendimentosListarAdapter(List<Atendimento> atendimentos, Context context) {
        this.atendimentos = atendimentos;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;

        // View type 0 is an ordinary record; any other value, which getItemViewType gives only for
        // position 0, builds the header from the same ViewHolder class.
        if (viewType == 0) {
            v =  LayoutInflater.from(context)
                    .inflate(R.layout.item_att, parent, false);
            return new ViewHolder(v);
        } else {
            v = LayoutInflater.from(context)
                    .inflate(R.layout.header_atendimento, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // The header row needs no binding. Records are shifted by one: position 3, for example,
        // binds atendimentos.get(2).
        if (position > 0) {
            Atendimento atendimento = atendimentos.get(position - 1);

            viewHolder.txtAtt.setText(context.getString(R.string.atendimento_doispontos) + " " + atendimento.getNumeroAtend());
            viewHolder.txtAttDate.setText(atendimento.getDataAb() + " \u00e1s " + atendimento.getHoraAb());
            viewHolder.txtAttTipo.setText(atendimento.getTipo());
            viewHolder.txtAttTopico.setText(atendimento.getTopico());
            viewHolder.txtAssunto.setText(atendimento.getAssunto());
            viewHolder.txtAttSituacao.setText(atendimento.getSituacao());
            // Coloring depends on the exact situation text as received. Other values get the
            // view's original layout color back.
            if (viewHolder.corSituacaoPadrao == null) {
                viewHolder.corSituacaoPadrao = viewHolder.txtAttSituacao.getTextColors();
            }
            if(viewHolder.txtAttSituacao.getText().equals("Andamento"))
            {
                viewHolder.txtAttSituacao.setTextColor(Color.parseColor("#1299F6"));
            }
            else if(viewHolder.txtAttSituacao.getText().equals("Pendente"))
            {
                viewHolder.txtAttSituacao.setTextColor(Color.RED);
            }
            else
            {
                viewHolder.txtAttSituacao.setTextColor(viewHolder.corSituacaoPadrao);
            }
            // Listeners are reattached on every bind so that each one captures the record of the
            // current position, not the row this holder showed before.
            viewHolder.linearSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The intent below carries no extras; the selection is handed over by storing
                    // it in the shared ChatCentral instance before the activity starts.
                    chatCentral.setAtendimentoAtual(atendimento);

                    Intent i = new Intent(context, BeforeChatActivity.class);

                    context.startActivity(i);
                }
            });
            viewHolder.btnVerAssunto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded or collapsed state lives in the views, not in the record: the
                    // panel's current visibility decides which way to toggle, and the arrow turns
                    // to 90 degrees when open and back to 0 when closed.
                    if (viewHolder.linearAssunto.getVisibility() == View.GONE) {
                        viewHolder.attSetinha.setRotation(90);
                        viewHolder.linearAssunto.setVisibility(View.VISIBLE);
                        viewHolder.txtAssuntoButton.setText(R.string.minimizar_assunto);
                    }
                    else {
                        viewHolder.attSetinha.setRotation(0);
                        viewHolder.linearAssunto.setVisibility(View.GONE);
                        viewHolder.txtAssuntoButton.setText(R.string.ver_assunto);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the header; an empty list yields just the
        // header, since the count is size + 1.
        if (atendimentos == null) {
            return 0;
        }

        return atendimentos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }

        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAtt;
        private TextView txtAttDate;
        private TextView txtAttTipo;
        private TextView txtAttTopico;
        private TextView txtAttSituacao;
        private ImageView attSetinha;
        private TextView txtAssuntoButton;
        private TextView txtAssunto;
        private LinearLayout linearAssunto;
        private ConstraintLayout btnVerAssunto;
        private LinearLayout linearSelect;
        /**
         * Layout text colour of the situation view, filled lazily by onBindViewHolder rather than
         * in the constructor.
         */
        private ColorStateList corSituacaoPadrao;

        public ViewHolder(View view) {
            super(view);
            this.txtAtt = view.findViewById(R.id.txtAtt);
            this.txtAttDate = view.findViewById(R.id.txtAttDate);
            this.txtAttTipo = view.findViewById(R.id.txtAttTipo);
            this.txtAttTopico = view.findViewById(R.id.txtAttTopico);
            this.txtAttSituacao = view.findViewById(R.id.txtAttSituacao);
            this.attSetinha = view.findViewById(R.id.imgSetinhaAtt);
            this.txtAssuntoButton = view.findViewById(R.id.txtAssuntpButton);
            this.txtAssunto = view.findViewById(R.id.txtAssunto);
            this.linearAssunto = view.findViewById(R.id.linearAssunto);
            this.btnVerAssunto = view.findViewById(R.id.btnVerAssunto);
            this.linearSelect = view.findViewById(R.id.linearSelect);
        }
    }
}
