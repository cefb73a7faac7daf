/*
 * Shows a contact list in a RecyclerView with one header row on top. Position 0 uses the header
 * layout and string, and every later position n shows contatos element n-1. getItemCount and
 * getItemViewType both count that header slot, so a list of three contacts gives four rows.
 * Tapping a contact stores it in the shared ChatCentral instance and then starts
 * SelecionarAtendimentoChatActivity, so the next screen finds the chosen contact in that shared
 * state.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Application.ChatCentral;
import com.qualato.central.Model.ChatContato;
import com.qualato.central.R;
import com.qualato.central.SelecionarAtendimentoChatActivity;

import java.util.List;

public class ContatosListarAdapter extends RecyclerView.Adapter {

    private List<ChatContato> contatos;
    private Context context;
    /**
     * A singleton kept for the adapter's lifetime; a contact written here can be read by any later
     * screen that reads ChatCentral.
     */
    private ChatCentral chatCentral = ChatCentral.getInstance();



    public ContatosListarAdapter(List<ChatContato> contatos, Context context){
        this.contatos = contatos;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // getItemViewType returns 0 only for position 0, so exactly one header row is inflated.
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.header_atendimento, viewGroup, false);
            return new ContatosListarAdapter.ViewHolder(v);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.item_chat_contato, viewGroup, false);
        return new ContatosListarAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ContatosListarAdapter.ViewHolder holder = (ContatosListarAdapter.ViewHolder) viewHolder;
        final int position = i;
        if (position == 0){
            holder.txtHeader.setText(R.string.lista_contatos);
        }else {
            // Shifted by one because of the header: position 1 binds contatos.get(0), and the last
            // position binds the last contact.
            final ChatContato contato = contatos.get(position - 1);

            holder.txtNameContat.setText(contato.getNome());
            holder.linearContat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The contact is set before startActivity, so the screen that opens already
                    // has it in place.
                    chatCentral.setContato(contato);

                    context.startActivity(new Intent(context, SelecionarAtendimentoChatActivity.class));
                }
            });
        }

    }
    @Override
    public int getItemCount() {
        // A null list gives zero rows and no header, while an empty list still gives the single
        // header row.
        if(contatos == null)
            return 0;
        return contatos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position==0){
            return 0;
        }
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNameContat, txtHeader;
        private LinearLayout linearContat;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            linearContat = itemView.findViewById(R.id.linearContat);
            txtNameContat = itemView.findViewById(R.id.txtNameContat);
            txtHeader = itemView.findViewById(R.id.txtHeader);
        }
    }
}
