/*
 * Lists the Wi-Fi networks of one device in a RecyclerView, with one row for each entry of the
 * device's wlan list, showing the network name and a colored status. Binding reads the network at
 * the holder's adapter position. Tapping a row puts that network object into an Intent and starts
 * the Wi-Fi edit screen for a result with request code 2. The owning activity supplies the layout
 * inflater, strings and colors, and it is also the activity that receives that result.
 */
package com.qualato.central.Adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.EquipamentosAlterarWifiActivity;
import com.qualato.central.EquipamentosRedesActivity;
import com.qualato.central.Model.equipamentos.EquipamentoGenieAcs;
import com.qualato.central.R;

/**
 * The adapter is declared without a holder type argument, so onBindViewHolder receives the base
 * holder type and has to cast it to the inner ViewHolder.
 */
public class EquipamentosRedesAdapter extends RecyclerView.Adapter {

    // atributos
    private EquipamentoGenieAcs equipamento;
    /**
     * Held as the concrete activity type because it is the context for inflation and resources,
     * and it is also the activity that startActivityForResult runs on.
     */
    private EquipamentosRedesActivity mActivity;

    public EquipamentosRedesAdapter(EquipamentoGenieAcs equipamento, EquipamentosRedesActivity EquipamentosRedesActivity) {
        this.equipamento = equipamento;
        this.mActivity = EquipamentosRedesActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_equipamentos_redes, parent, false);
        return new EquipamentosRedesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (EquipamentosRedesAdapter.ViewHolder) holder;
        final int index = viewHolder.getAdapterPosition();
        // The network is captured in a final local, so the click listener below sends the same
        // object that this bind displayed. The lookup throws if the index is outside the wlan
        // list.
        final EquipamentoGenieAcs.Wlan wlan = equipamento.getWlan().get(index);

        // nome
        viewHolder.equipRedeNome.setText(wlan.getSSID().isEmpty() ? mActivity.getString(R.string.rede_sem_nome) : wlan.getSSID());

        // A network with an empty SSID shows the placeholder string in gray, and a named one shows
        // in the primary color. getSSID must not return null, because isEmpty is called on it here
        // and on the line above.
        viewHolder.equipRedeNome.setTextColor(wlan.getSSID().isEmpty() ? mActivity.getResources().getColor(R.color.colorGray) : mActivity.getResources().getColor(R.color.colorPrimary));

        // status
        if (wlan.getStatus() != null) {
            // Only these four status strings are mapped, and the match is case-sensitive, so any
            // other value falls to "unknown". A null status is also shown as "unknown", so every
            // row sets both the text and the color of the status view.
            switch (wlan.getStatus()) {
                case "Up":
                    viewHolder.equipRedeStatus.setText("On-Line");
                    viewHolder.equipRedeStatus.setTextColor(mActivity.getResources().getColor(R.color.colorGreen));
                    break;
                case "NoLink":
                    viewHolder.equipRedeStatus.setText("Off-Line");
                    viewHolder.equipRedeStatus.setTextColor(mActivity.getResources().getColor(R.color.colorRed));
                    break;
                case "Error":
                    viewHolder.equipRedeStatus.setText(R.string.erro);
                    viewHolder.equipRedeStatus.setTextColor(mActivity.getResources().getColor(R.color.colorYellow));
                    break;
                case "Disabled":
                    viewHolder.equipRedeStatus.setText(R.string.desabilitado);
                    viewHolder.equipRedeStatus.setTextColor(mActivity.getResources().getColor(R.color.colorBlack));
                    break;
                default:
                    viewHolder.equipRedeStatus.setText(R.string.status_desconhecido);
                    viewHolder.equipRedeStatus.setTextColor(mActivity.getResources().getColor(R.color.colorBlack));
                    break;
            }
        } else {
            viewHolder.equipRedeStatus.setText(R.string.status_desconhecido);
            viewHolder.equipRedeStatus.setTextColor(mActivity.getResources().getColor(R.color.colorBlack));
        }

        // abre a atividade para alteração
        viewHolder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, EquipamentosAlterarWifiActivity.class);
            // putExtra accepts the wlan object only because Wlan is Serializable or Parcelable, so
            // the edit screen receives its own copy of the data.
            intent.putExtra("wlan", wlan);
            // The result for request code 2 is delivered to the activity's onActivityResult. This
            // adapter does not refresh itself when the edit screen returns.
            mActivity.startActivityForResult(intent, 2);
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the wlan list size at the time of the call, so adding or removing
        // networks needs a notify call from the owner.
        return equipamento.getWlan().size();
    }

    /**
     * Looks up both text views once for each inflated row, so rebinding a recycled row does not
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView equipRedeNome, equipRedeStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            equipRedeNome = itemView.findViewById(R.id.equipRedeNome);
            equipRedeStatus = itemView.findViewById(R.id.equipRedeStatus);
        }
    }

}
