/*
 * Lists equipment records fetched by a remote query for the stored client code and lets the user
 * refresh them by swiping down. onCreate starts the first query, and the swipe listener repeats
 * the same query. Each query builds a request envelope and a callback object that also holds the
 * swipe layout. onReturnConsultarEquipamentos takes a result list, replaces the shared list and
 * rebuilds the RecyclerView adapter with it.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qualato.central.Adapter.EquipamentosAdapter;
import com.qualato.central.Model.equipamentos.DadosGenieAcsConsultar;
import com.qualato.central.Model.equipamentos.EnvelopeGenieAcsConsultar;
import com.qualato.central.Model.equipamentos.EquipamentoGenieAcs;
import com.qualato.central.Retrofit.GenieAcsConsultarCallback;
import com.qualato.central.Util.TemaAplicativo;

import java.util.ArrayList;
import java.util.List;

public class EquipamentosActivity extends BaseActivity {

    /**
     * Starts empty, so getEquipamentosList returns an empty list until
     * onReturnConsultarEquipamentos runs. After that it is the same list object that method
     * received.
     */
    List<EquipamentoGenieAcs> listEquips = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String chaveTema = getResources().getString(R.string.temaISuper);
        TemaAplicativo temaAplicativo = new TemaAplicativo();
        temaAplicativo.escolhaTemaDois(this, chaveTema);

        setContentView(R.layout.activity_equipamentos);
        setupActionBar();

        SharedPreferences sharedPreferences = getSharedPreferences("USER_INFORMATION", MODE_PRIVATE);
        // Queries always start at skip 0, and a missing client code is read as 0. The int from
        // preferences widens to the long parameter.
        consultarEquipamentosGenieAcs(sharedPreferences.getInt("codigo_cliente", 0), 0);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.equipSwipe);
        // A refresh reruns the same first-page query and reads the client code again at that
        // moment, through the preferences object the lambda captures.
        swipeRefreshLayout.setOnRefreshListener(
                () -> consultarEquipamentosGenieAcs(sharedPreferences.getInt("codigo_cliente", 0), 0)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Only the Up button is handled here; any other item returns false, so it is not consumed.
        return false;
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void consultarEquipamentosGenieAcs(long codigoCliente, long skip) {
        DadosGenieAcsConsultar dadosGenieAcsConsultar = new DadosGenieAcsConsultar(codigoCliente, skip);
        EnvelopeGenieAcsConsultar envelope = new EnvelopeGenieAcsConsultar(this, dadosGenieAcsConsultar);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.equipSwipe);
        // A new envelope and callback are built for every query, so each refresh uses its own
        // request objects.
        GenieAcsConsultarCallback callback = new GenieAcsConsultarCallback(envelope, swipeRefreshLayout);
        callback.consultar();
    }

    public List<EquipamentoGenieAcs> getEquipamentosList() {
        return listEquips;
    }

    public void onReturnConsultarEquipamentos(List<EquipamentoGenieAcs> listaEquip) {
        listEquips = listaEquip;

        // Each result installs a new adapter and layout manager instead of updating the old
        // adapter, so the list shows only the latest result.
        EquipamentosAdapter equipamentosAdapter = new EquipamentosAdapter(listaEquip, this);
        RecyclerView equipRecyclerView = (RecyclerView) findViewById(R.id.equipRecycler);
        equipRecyclerView.setAdapter(equipamentosAdapter);
        equipRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

}
