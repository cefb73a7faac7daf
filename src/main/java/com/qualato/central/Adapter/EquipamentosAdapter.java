/*
 * Lists network devices with their maker and model, serial and formatted uptime, and gives each
 * row a popup menu. From the menu the user can refresh the device's data through
 * GenieAcsConsultarCallback or open EquipamentosRedesActivity with the device passed as an extra.
 * After a confirmation dialog, the user can also restart it through GenieAcsReiniciarCallback. The
 * restart entry is removed unless the comma-separated "permissoes" value in the USER_INFORMATION
 * preferences contains the required code, so the menu depends on state the app stores elsewhere.
 */
package com.qualato.central.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.EquipamentosActivity;
import com.qualato.central.EquipamentosRedesActivity;
import com.qualato.central.Model.equipamentos.DadosGenieAcsConsultar;
import com.qualato.central.Model.equipamentos.EnvelopeGenieAcsConsultar;
import com.qualato.central.Model.equipamentos.EnvelopeGenieAcsReiniciar;
import com.qualato.central.Model.equipamentos.EquipamentoGenieAcs;
import com.qualato.central.R;
import com.qualato.central.Retrofit.GenieAcsConsultarCallback;
import com.qualato.central.Retrofit.GenieAcsReiniciarCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EquipamentosAdapter extends RecyclerView.Adapter {

    /**
     * The empty list set here is replaced in the constructor, so the adapter shows the caller's
     * list directly.
     */
    private List<EquipamentoGenieAcs> equipamentosList = new ArrayList<>();
    private EquipamentosActivity mActivity;

    public EquipamentosAdapter(List<EquipamentoGenieAcs> equipamentosList, EquipamentosActivity activity) {
        this.equipamentosList = equipamentosList;
        mActivity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_equipamentos, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder =  (ViewHolder) holder;
        // Captured once as a final value, so the lambdas below act on the item bound here.
        final int position = holder.getAdapterPosition();

        EquipamentoGenieAcs acs = equipamentosList.get(position);

        String modelo = acs.getManufacturer();
        String tipoAparelho = acs.getModelName();

        // Builds "manufacturer (model)"; for example, "X" and "Y" show "X (Y)", and a null part is
        // printed as "null" by String.format.
        viewHolder.equipTxtModel.setText(String.format("%s (%s)", modelo, tipoAparelho));
        viewHolder.equipTxtSerial.setText(acs.getSerial());

        // A null uptime or one not in "yyyy-MM-dd HH:mm:ss" format clears the uptime text; the
        // ParseException is swallowed. For example, "2020-01-02 03:04:05" would read
        // "02/01/2020 às 03:04:05".
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The quoted 'às' is copied literally between the date and the time.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy 'às' HH:mm:ss");

        String dataUpTimeBanco = acs.getUpTime();

        Date upTime;
        try {
            upTime = inputFormat.parse(dataUpTimeBanco == null ? "" : dataUpTimeBanco);
            viewHolder.equipTxtUptime.setText(outputFormat.format(upTime));
        } catch (ParseException ignored) {
            viewHolder.equipTxtUptime.setText("");
        }

        // A new popup is built on every bind and holds this bind's acs, so its actions always
        // target the device currently shown in the row.
        PopupMenu popup = new PopupMenu(mActivity, viewHolder.equipIconMenu);
        popup.inflate(R.menu.menu_equipamentos);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.equipMenuAttInfo) {
                // The refresh request carries the client id and device id of this row's device.
                DadosGenieAcsConsultar dadosGenieAcsConsultar = new DadosGenieAcsConsultar(acs.getIdCliente(), acs.getIdDevice());
                EnvelopeGenieAcsConsultar envelopeGenieAcsConsultar = new EnvelopeGenieAcsConsultar(mActivity, dadosGenieAcsConsultar);
                new GenieAcsConsultarCallback(envelopeGenieAcsConsultar, null).atualizar();
            } else if (item.getItemId() == R.id.equipMenuAltWifi) {
                Intent intent = new Intent(mActivity, EquipamentosRedesActivity.class);
                // The whole device object is passed under the key "equipamento".
                intent.putExtra("equipamento", acs);
                mActivity.startActivity(intent);
            } else if (item.getItemId() == R.id.equipMenuReboot) {
                // The restart is sent only from the positive button; the negative button just
                // closes the dialog.
                AlertDialog alerta = new AlertDialog.Builder(mActivity).create();
                alerta.setMessage(mActivity.getString(R.string.confirma_reiniciar_equipamento));
                alerta.setButton(DialogInterface.BUTTON_NEGATIVE,
                        mActivity.getString(R.string.nao), (dialog, which) -> dialog.dismiss());
                alerta.setButton(DialogInterface.BUTTON_POSITIVE,
                        mActivity.getString(R.string.sim), (dialog, which) -> {
                            EnvelopeGenieAcsReiniciar env = new EnvelopeGenieAcsReiniciar(mActivity, acs.getIdDevice());
                            new GenieAcsReiniciarCallback(env).reiniciar();
                            dialog.dismiss();
                        });
                alerta.show();
            }
            // Returning true marks every menu click as handled, including item ids that match none
            // of the branches above.
            return true;
        });

        // Reboot option requires permission 158
        SharedPreferences prefResources = mActivity.getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        // If the key is missing the value is empty, which splits into a single empty entry, so the
        // restart entry is never enabled.
        String permissoes = prefResources.getString("permissoes", "");
        boolean reinicializarPermitido = false;
        for (String permissao : permissoes.split(",")) {
            // Only an entry that is exactly "158" enables reboot.
            if (permissao.trim().equals("158")) reinicializarPermitido = true;
        }
        // The removal affects only this bind's popup, because every bind builds a new menu.
        if (!reinicializarPermitido) popup.getMenu().removeItem(R.id.equipMenuReboot);


        // The click shows the popup built in this bind, replacing the listener set by any earlier
        // bind of this recycled holder.
        viewHolder.equipIconMenu.setOnClickListener(view -> popup.show());
    }

    @Override
    public int getItemCount() {
        return equipamentosList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView equipTxtModel, equipTxtSerial, equipTxtUptime;
        private ImageView equipIconMenu;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            equipTxtModel = itemView.findViewById(R.id.equipTxtModel);
            equipTxtSerial = itemView.findViewById(R.id.equipTxtSerial);
            equipIconMenu = itemView.findViewById(R.id.equipIcon);
            equipTxtUptime = itemView.findViewById(R.id.equipTxtUptime);
        }

    }
}
