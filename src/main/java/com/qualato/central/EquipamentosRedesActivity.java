package com.qualato.central;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Adapter.EquipamentosRedesAdapter;
import com.qualato.central.Model.equipamentos.EquipamentoGenieAcs;

/**
 * Lists the Wi-Fi networks of the equipment passed as "equipamento"; a tap opens
 * EquipamentosAlterarWifiActivity, which answers 2 once the network was changed.
 */
public class EquipamentosRedesActivity extends BaseActivity {

    private static final int WIFI_ALTERADO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipamentos_redes);

        EquipamentoGenieAcs equipamento = (EquipamentoGenieAcs) getIntent().getSerializableExtra("equipamento");

        ((TextView) findViewById(R.id.equipRedesNome)).setText(String.format("%s (%s)", equipamento.getManufacturer(), equipamento.getModelName()));
        ((TextView) findViewById(R.id.equipRedesSerial)).setText(equipamento.getSerial());

        RecyclerView recycler = findViewById(R.id.equipRedesRecycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new EquipamentosRedesAdapter(equipamento, this));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /** The networks shown are stale after a change, so the screen returns to the equipment list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == WIFI_ALTERADO) {
            finish();
        }
    }
}
