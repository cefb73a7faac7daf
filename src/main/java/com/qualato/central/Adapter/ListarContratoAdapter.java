/*
 * Lists contracts in a RecyclerView, optionally grouped by package. The TransfPacotes preference,
 * read once, picks the mode. When it is "S", getItemViewType marks the first row, and each row
 * whose package id differs from the previous one, as a header. Those rows are inflated from a
 * layout showing the package title above the contract; otherwise every row uses the plain contract
 * layout. updateList replaces the contents, and two bindContrato overloads fill either holder kind
 * and open the contract detail screen on tap.
 */
package com.qualato.central.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.DetalheContratoActivity;
import com.qualato.central.Model.contrato.Contrato;
import com.qualato.central.R;
import com.qualato.central.alterarPlanoPacote.view.AlterarPlanoPacoteActivity;

import java.util.ArrayList;
import java.util.List;

public class ListarContratoAdapter extends RecyclerView.Adapter {

    /**
     * Never null: it is created here, and updateList only clears and refills it, so callers' lists
     * are copied rather than shared.
     */
    private List<Contrato> contratos = new ArrayList<>();
    private SharedPrefsCentral shCentral = SharedPrefsCentral.getInstance();
    /**
     * Field initializers run in order, so shCentral is ready here; the flag is read once per
     * adapter, and a later change to the preference only affects adapters built afterwards.
     */
    String transfPacotes = shCentral.getValueUI("TransfPacotes", "");



    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private int HEADER = 0;
    private int CONTRATO = 1;

    /**
     * A null argument throws NullPointerException in addAll after the list has already been
     * cleared.
     */
    public void updateList(List<Contrato> contratos) {
        this.contratos.clear();
        this.contratos.addAll(contratos);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Outside grouping mode the view type is ignored, so even position 0, which
        // getItemViewType always calls HEADER, gets the plain layout; onBindViewHolder likewise
        // skips the type check in that mode, keeping its cast to ViewHolder valid.
        if (transfPacotes.equals("S")){
            if (viewType == HEADER) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_contrato, parent, false);
                return new ListarContratoAdapter.HeaderViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contrato, parent, false);
            return new ListarContratoAdapter.ViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contrato, parent, false);
            return new ListarContratoAdapter.ViewHolder(view);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a header, which also keeps position - 1 below from becoming -1.
        if (position == 0) {
            return HEADER;
        }
        Contrato contratoAtual = contratos.get(position);
        Contrato contratoAnterior = contratos.get(position - 1);

        // Grouping only compares neighbours, so the list must arrive ordered by package to get one
        // header per package; for package ids A, A, B, A the headers fall at positions 0, 2 and 3.
        // A null package id on the current row throws NullPointerException.
        if (!contratoAtual.getPacoteId().equals(contratoAnterior.getPacoteId())) {
            return HEADER;
        }

        return CONTRATO;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Contrato contrato = contratos.get(position);

        if (transfPacotes.equals("S")) {

            // The cast below relies on getItemViewType giving the same answer here as when this
            // holder was created.
            if (getItemViewType(position) == HEADER) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // An empty package description becomes "Outros"; a package actually described as
                // "Outros" is then handled the same way, with the change line hidden and no title
                // click.
                String titulo = !contrato.getPacoteDesc().isEmpty() ? contrato.getPacoteDesc() : "Outros";
                headerViewHolder.tvTituloHeader.setText(titulo);

                if (titulo.equals("Outros")) {
                    headerViewHolder.lineTrocar.setVisibility(View.GONE);
                    headerViewHolder.tvTituloHeader.setOnClickListener(null);
                } else {
                    headerViewHolder.lineTrocar.setVisibility(View.VISIBLE);

                    // Because header holders are recycled, the "Outros" branch clears this
                    // listener when the holder is reused for that group.
                    headerViewHolder.tvTituloHeader.setOnClickListener(v -> {
                        Log.d("header", contrato.toString());
                        // The screen receives the contract on the header row, which is the first
                        // of its group, along with TIPO "P"; the cast requires the list's context
                        // to be an Activity.
                        Intent intent = new Intent(headerViewHolder.itemView.getContext(), AlterarPlanoPacoteActivity.class);
                        intent.putExtra("Contrato", contrato);
                        intent.putExtra("TIPO","P");
                        ((Activity) headerViewHolder.itemView.getContext()).startActivity(intent);
                    });

                }
                // A header row is also a contract row, so the contract it belongs to is shown
                // under the title.
                bindContrato(contrato, headerViewHolder);

            }else bindContrato(contrato, (ViewHolder) holder);

        }else  bindContrato(contrato, (ViewHolder) holder);

    }

    private static void bindContrato(Contrato contrato, ViewHolder holder) {
        holder.tvNomePlano.setText(contrato.getPlanosDescricao());
        // For contract number "123" and plan "Fibra 100" this shows "123 - Fibra 100"; either
        // value being null throws NullPointerException in concat.
        holder.tvNomePlano.setText(contrato.getContratoNumero().concat(" - ").concat(contrato.getPlanosDescricao()));

        if (contrato.getContratoSituacao().equals("E")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_buttton_rounded_wating_for_installation));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.aguardando_instalacao));
            holder.tvSituacaoStatus.setTextSize(11);
        } else if (contrato.getContratoSituacao().equals("I")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_in_installation));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_em_instalacao));
            holder.tvSituacaoStatus.setTextSize(11);
        } else if (contrato.getContratoSituacao().equals("A")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_active_signed));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_ativo));
        } else if (contrato.getContratoSituacao().equals("C")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_cancelado));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_cancelado));
        } else if (contrato.getContratoSituacao().equals("S")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_round_suspenso));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_suspenso));
        } else if (contrato.getContratoSituacao().equals("T")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_transferred));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_transferido));
        } else {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_bloqueado));
        }

        // N shows not signed, S shows signed, and any other value shows pending on the
        // cancelled-style background.
        if (contrato.getContratoAssinado().equals("N")) {
            holder.tvAssinaturaStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
            holder.tvAssinaturaStatus.setText(holder.itemView.getContext().getString(R.string.naoassinado));
        } else if (contrato.getContratoAssinado().equals("S")) {
            holder.tvAssinaturaStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_active_signed));
            holder.tvAssinaturaStatus.setText(holder.itemView.getContext().getString(R.string.assinado));
        } else {
            holder.tvAssinaturaStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_cancelado));
            holder.tvAssinaturaStatus.setText(holder.itemView.getContext().getString(R.string.pendente));
        }

        // Request code 1 is how the hosting activity recognises the detail screen's result; the
        // cast requires an Activity context.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(holder.itemView.getContext(), DetalheContratoActivity.class);
            intent.putExtra("Contrato", contrato);
            ((Activity) holder.itemView.getContext()).startActivityForResult(intent,1);
        });
    }

    /**
     * Same body as the ViewHolder overload, needed because the two holder classes share no type
     * for these fields, so a change to one must be copied to the other.
     */
    private static void bindContrato(Contrato contrato, HeaderViewHolder holder) {
        holder.tvNomePlano.setText(contrato.getPlanosDescricao());
        holder.tvNomePlano.setText(contrato.getContratoNumero().concat(" - ").concat(contrato.getPlanosDescricao()));

        if (contrato.getContratoSituacao().equals("E")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_buttton_rounded_wating_for_installation));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.aguardando_instalacao));
            holder.tvSituacaoStatus.setTextSize(11);
        } else if (contrato.getContratoSituacao().equals("I")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_in_installation));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_em_instalacao));
            holder.tvSituacaoStatus.setTextSize(11);
        } else if (contrato.getContratoSituacao().equals("A")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_active_signed));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_ativo));
        } else if (contrato.getContratoSituacao().equals("C")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_cancelado));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_cancelado));
        } else if (contrato.getContratoSituacao().equals("S")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_round_suspenso));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_suspenso));
        } else if (contrato.getContratoSituacao().equals("T")) {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_transferred));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_transferido));
        } else {
            holder.tvSituacaoStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
            holder.tvSituacaoStatus.setText(holder.itemView.getContext().getString(R.string.contrato_bloqueado));
        }

        if (contrato.getContratoAssinado().equals("N")) {
            holder.tvAssinaturaStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_not_signed_blocked));
            holder.tvAssinaturaStatus.setText(holder.itemView.getContext().getString(R.string.naoassinado));
        } else if (contrato.getContratoAssinado().equals("S")) {
            holder.tvAssinaturaStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_active_signed));
            holder.tvAssinaturaStatus.setText(holder.itemView.getContext().getString(R.string.assinado));
        } else {
            holder.tvAssinaturaStatus.setBackground(holder.itemView.getContext().getDrawable(R.drawable.custom_button_rounded_cancelado));
            holder.tvAssinaturaStatus.setText(holder.itemView.getContext().getString(R.string.pendente));
        }

        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(holder.itemView.getContext(), DetalheContratoActivity.class);
            intent.putExtra("Contrato", contrato);
            ((Activity) holder.itemView.getContext()).startActivityForResult(intent,1);
        });
    }

    @Override
    public int getItemCount() {
        if (contratos != null) {
            return contratos.size();
        } else {
            return 0;
        }
    }

    /**
     * Holder for header_contrato rows in grouping mode; that layout must provide all five ids,
     * since a missing one leaves a null field that fails on the first setText.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvTituloHeader;
        View lineTrocar;
        TextView tvNomePlano;
        TextView tvSituacaoStatus;
        TextView tvAssinaturaStatus;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTituloHeader = itemView.findViewById(R.id.tvTituloHeader);
            lineTrocar = itemView.findViewById(R.id.lineTrocar);
            tvNomePlano = itemView.findViewById(R.id.tvNomePlano);
            tvSituacaoStatus = itemView.findViewById(R.id.tvSituacaoStatus);
            tvAssinaturaStatus = itemView.findViewById(R.id.tvAssinaturaStatus);
        }
    }

    /**
     * Holder for item_contrato rows, used for every row outside grouping mode and for non-header
     * rows within it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvNomePlano;
        TextView tvSituacaoStatus;
        TextView tvAssinaturaStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvNomePlano = itemView.findViewById(R.id.tvNomePlano);
            tvSituacaoStatus = itemView.findViewById(R.id.tvSituacaoStatus);
            tvAssinaturaStatus = itemView.findViewById(R.id.tvAssinaturaStatus);
        }
    }
}
