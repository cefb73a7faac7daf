/*
 * Shows one Wi-Fi network of a GenieACS-managed device in an editable form and submits the edited
 * settings. The network arrives as the serializable "wlan" intent extra. onCreate applies the
 * theme, binds the views, marks three labels as required and hands the extra to carregarDados.
 * That method fills the fields, hides controls the user lacks permission for and wires the
 * listeners. On confirm, the form is validated, the choices are copied back into the Wlan, and
 * only if every check passes a DadosGenieAcsAlterarWifi request is wrapped in an envelope and sent
 * through GenieAcsAlterarWifiCallback.
 */
package com.qualato.central;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Adapter.EquipamentosWifiComplementosAdapter;
import com.qualato.central.Model.equipamentos.DadosGenieAcsAlterarWifi;
import com.qualato.central.Model.equipamentos.EnvelopeGenieAcsAlterarWifi;
import com.qualato.central.Model.equipamentos.EquipamentoGenieAcs;
import com.qualato.central.Retrofit.GenieAcsAlterarWifiCallback;
import com.qualato.central.Util.TemaAplicativo;

public class EquipamentosAlterarWifiActivity extends BaseActivity {

    TextView equipWifiEnableAlert, equipWifiOcultarAlert, equipWifiCampos;
    EditText equipWifiEquip, equipWifiSerial, equipWifiStatus, equipWifiNome, equipWifiSenha;
    /**
     * Device that owns the shown network, taken from the Wlan in carregarDados. The confirm
     * checks, the request and the complements dialog all read it. It stays null when the activity
     * opens without a "wlan" extra.
     */
    EquipamentoGenieAcs equipamento;
    /**
     * equipWifi holds the enabled/disabled choice and equipWifiOcultar the visible/hidden
     * network-name choice.
     */
    RadioGroup equipWifiOcultar, equipWifi;
    Button equipWifiConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated views pick up its attributes.
        String tema = getResources().getString(R.string.temaISuper);
        new TemaAplicativo().escolhaTemaDois(this, tema);

        setContentView(R.layout.activity_equipamentos_alterar_wifi);
        setupActionBar();

        equipWifiEquip = findViewById(R.id.equipWifiEquip);
        equipWifiSerial = findViewById(R.id.equipWifiSerial);
        equipWifiStatus = findViewById(R.id.equipWifiStatus);
        equipWifiNome = findViewById(R.id.equipWifiNome);
        equipWifiSenha = findViewById(R.id.equipWifiSenha);
        equipWifiOcultar = findViewById(R.id.equipWifiOcultar);
        equipWifi = findViewById(R.id.equipWifi);
        equipWifiCampos = findViewById(R.id.equipWifiCampos);
        equipWifiConfirm = findViewById(R.id.equipWifiConfirm);
        equipWifiOcultarAlert = findViewById(R.id.equipWifiOcultarAlert);
        equipWifiEnableAlert = findViewById(R.id.equipWifiEnableAlert);

        TextView equipWifiNomeLabel = findViewById(R.id.equipWifiNomeLabel);
        // The asterisk marks the name, password and hide choice as required; the confirm listener
        // enforces them.
        equipWifiNomeLabel.append("*");

        TextView equipWifiSenhaLabel = findViewById(R.id.equipWifiSenhaLabel);
        equipWifiSenhaLabel.append("*");

        TextView equipWifiOcultarLabel = findViewById(R.id.equipWifiOcultarLabel);
        equipWifiOcultarLabel.append("*");

        Intent intent = getIntent();
        // Without the extra nothing is loaded and no listeners are attached, so the confirm button
        // does nothing.
        if (intent.getExtras() != null && intent.getExtras().getSerializable("wlan") != null) {

            carregarDados((EquipamentoGenieAcs.Wlan) intent.getExtras().getSerializable("wlan"));

        }

    }

    @SuppressLint("SetTextI18n")
    private void carregarDados(final EquipamentoGenieAcs.Wlan wlan) {
        equipamento = wlan.getEquipament();

        equipWifiEquip.setText(String.format("%s (%s)", wlan.getEquipament().getManufacturer(), wlan.getEquipament().getModelName()));
        equipWifiSerial.setText(wlan.getEquipament().getSerial());

        if (wlan.getStatus() != null) {

            // Maps the status text reported by the device to a label and colour: "Up" shows
            // On-Line in green and "NoLink" shows Off-Line in red. Any unlisted text gets the
            // unknown-status label. A null status leaves the field as the layout defines it.
            switch (wlan.getStatus()) {
                //Erro
                case "Error":
                    equipWifiStatus.setText(R.string.erro);
                    equipWifiStatus.setTextColor(getResources().getColor(R.color.colorYellow));
                    break;
                //On-Line
                case "Up":
                    equipWifiStatus.setText("On-Line");
                    equipWifiStatus.setTextColor(getResources().getColor(R.color.colorGreen));
                    break;
                //Off-line
                case "NoLink":
                    equipWifiStatus.setText("Off-Line");
                    equipWifiStatus.setTextColor(getResources().getColor(R.color.colorRed));
                    break;
                //Desabilitado
                case "Disabled":
                    equipWifiStatus.setText(R.string.desabilitado);
                    equipWifiStatus.setTextColor(getResources().getColor(R.color.colorBlack));
                    break;
                default:
                    equipWifiStatus.setText(R.string.status_desconhecido);
                    equipWifiStatus.setTextColor(getResources().getColor(R.color.colorBlack));
                    break;
            }

        }

        equipWifiNome.setText(wlan.getSSID());

        // Flags arrive as the strings "true" or "false". Enable "true" selects the enabled button.
        // SSIDAdvertisementEnabled "true" selects the visible-name button, so the hide option is
        // the inverse of the advertisement flag.
        equipWifi.check(wlan.getEnable().equals("true") ? R.id.equipRB_WFI_H : R.id.equipRB_WFI_D);
        equipWifiOcultar.check(wlan.getSSIDAdvertisementEnabled().equals("true") ? R.id.equipRB_SID_D : R.id.equipRB_SID_H);

        equipWifiCampos.setOnClickListener(v -> showDialogCamposComplementares());
        // The link to the complementary-fields dialog appears only when the device has
        // complements.
        equipWifiCampos.setVisibility(equipamento.getComplements().isEmpty() ? View.GONE : View.VISIBLE);

        // Permissions are read as a comma-separated list of codes, and each entry is trimmed. For
        // example, "12, 159" grants only the Wi-Fi toggle.
        final SharedPreferences preferences = getSharedPreferences("USER_INFORMATION", Context.MODE_PRIVATE);
        final String permissoes = preferences.getString("permissoes", "");
        final String[] values = permissoes.split(",");
        boolean wifi = false;
        boolean ssid = false;
        for (String value : values) {
            // Only an entry that is exactly "159" grants the Wi-Fi toggle, and "160" the network
            // name. An empty or missing "permissoes" preference yields one empty entry, so both
            // controls are hidden.
            if (value.trim().equals("159")) {
                wifi = true;
            } else if (value.trim().equals("160")) {
                ssid = true;
            }
        }

        // Hiding a control does not clear it. Its radio button stays checked from the loaded data,
        // so the unchanged value is still sent on confirm.
        if (!wifi) {
            TextView equipWifiLabel = findViewById(R.id.equipWifiLabel);
            equipWifiLabel.setVisibility(View.GONE);
            equipWifi.setVisibility(View.GONE);
        }

        if (!ssid) {
            TextView equipWifiOcultarLabel = findViewById(R.id.equipWifiOcultarLabel);
            equipWifiOcultarLabel.setVisibility(View.GONE);
            equipWifiOcultar.setVisibility(View.GONE);
        }

        equipWifiConfirm.setOnClickListener(v -> {

            // proceed only records whether any check failed; the checks themselves show the
            // toasts.
            boolean proceed = true;

            // A complement whose fieldEmpty is "N" is mandatory and fails when its fieldDefault is
            // empty. Each failing complement shows its own toast, and the loop goes on to report
            // the rest.
            for (int i = 0; i < equipamento.getComplements().size(); i++) {
                if (equipamento.getComplements().get(i).getFieldEmpty().equals("N")) {
                    if (equipamento.getComplements().get(i).getFieldDefault().isEmpty()) {
                        Toast.makeText(this, String.format(getString(R.string.wifi_campo_complementar_obrigatorio), equipamento.getComplements().get(i).getFieldLabel()), Toast.LENGTH_SHORT).show();
                        proceed = false;
                    }
                }
            }

            // This else-if chain stops at the first failing form check, so at most one form toast
            // appears. An empty name together with a short password reports only the name. For the
            // password, 7 characters fail the minimum and 8 pass.
            if (equipWifi.getCheckedRadioButtonId() == 0) {
                Toast.makeText(this, String.format(getString(R.string.wifi_campo_obrigatorio), "Wi-Fi"), Toast.LENGTH_SHORT).show();
                proceed = false;
            } else if (equipWifiOcultar.getCheckedRadioButtonId() == 0) {
                Toast.makeText(this, String.format(getString(R.string.wifi_campo_obrigatorio), getString(R.string.ocultarWifi)), Toast.LENGTH_SHORT).show();
                proceed = false;
            } else if (equipWifiNome.getText().toString().isEmpty()) {
                Toast.makeText(this, String.format(getString(R.string.wifi_campo_obrigatorio), getString(R.string.nome_rede_wifi)), Toast.LENGTH_SHORT).show();
                proceed = false;
            } else if (equipWifiSenha.getText().toString().isEmpty()) {
                Toast.makeText(this, String.format(getString(R.string.wifi_campo_obrigatorio), getString(R.string.senha_rede_wifi)), Toast.LENGTH_SHORT).show();
                proceed = false;
            } else if (equipWifiSenha.getText().toString().length() < 8) {
                Toast.makeText(this, String.format(getString(R.string.requer_minimo_caracteres), getString(R.string.senha_rede_wifi), "8"), Toast.LENGTH_SHORT).show();
                proceed = false;
            }
            // The choices are written back into the Wlan before proceed is tested, so the object
            // carries the edited values whether or not the request is sent.
            wlan.setEnable(equipWifi.getCheckedRadioButtonId() == R.id.equipRB_WFI_H ? "true" : "false");
            wlan.setSSIDAdvertisementEnabled(equipWifiOcultar.getCheckedRadioButtonId() == R.id.equipRB_SID_D ? "true" : "false");
            wlan.setSSID(equipWifiNome.getText().toString());
            wlan.setPassword(equipWifiSenha.getText().toString());
            if (proceed) {

                // The request turns the string flags back into booleans and passes the equipment's
                // complements list as it is.
                final DadosGenieAcsAlterarWifi dado = new DadosGenieAcsAlterarWifi();

                dado.setIdDevice(equipamento.getIdDevice());
                dado.setIdWlan(wlan.getIdWlan());
                dado.setEnable(wlan.getEnable().equals("true"));
                dado.setSSID(wlan.getSSID());
                dado.setSSIDAdvertisementEnabled(wlan.getSSIDAdvertisementEnabled().equals("true"));
                dado.setPassword(equipWifiSenha.getText().toString());
                dado.setComplements(equipamento.getComplements());
                final EnvelopeGenieAcsAlterarWifi envelope = new EnvelopeGenieAcsAlterarWifi(this, dado);
                // Sending happens inside GenieAcsAlterarWifiCallback; nothing here waits for the
                // result or closes the screen.
                new GenieAcsAlterarWifiCallback(envelope).alterarWifi();

            }

        });

        // Each warning shows while hide-name or disable-Wi-Fi is selected. These listeners are
        // attached after the initial check calls, so the loaded state does not trigger them.
        equipWifiOcultar.setOnCheckedChangeListener((group, checkedId) -> equipWifiOcultarAlert.setVisibility(checkedId == R.id.equipRB_SID_H ? View.VISIBLE : View.GONE));
        equipWifi.setOnCheckedChangeListener((group, checkedId) -> equipWifiEnableAlert.setVisibility(checkedId == R.id.equipRB_WFI_D ? View.VISIBLE : View.GONE));

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The up arrow enabled in setupActionBar closes the screen; any other item is reported as
        // unhandled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Opens a non-cancelable dialog listing the equipment's complements; only the close icon
     * dismisses it. The adapter receives the same equipamento instance that the confirm checks and
     * the request read.
     */
    private void showDialogCamposComplementares() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_wifi_campos_complementares);
        dialog.setCancelable(false);
        final ImageView equipCompClose = dialog.findViewById(R.id.equipCompClose);
        final RecyclerView equipCompRecycler = dialog.findViewById(R.id.equipCompRecycler);

        final EquipamentosWifiComplementosAdapter adapter = new EquipamentosWifiComplementosAdapter(equipamento, this);
        equipCompRecycler.setAdapter(adapter);

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        equipCompRecycler.setLayoutManager(layoutManager);

        equipCompClose.setOnClickListener(v -> dialog.dismiss());

        dialog.show();

    }

    /**
     * Replaces the equipment that the form validates and submits; a dialog opened afterwards lists
     * its complements.
     */
    public void setEquipamento(EquipamentoGenieAcs equipamento) {
        this.equipamento = equipamento;
    }
}
