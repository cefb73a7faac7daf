/*
 * Shows the arrival screen only when a tracking payload is stored. onCreate reads that payload
 * once and fills in the technician's name, the ticket, the address and the photo. The OK button
 * passes the stored visit id to MapaAtendimentoActivity.encerraAtendimento and then closes the
 * screen.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.qualato.central.Application.Application;
import com.qualato.central.Model.NotificacaoWorkforce;
import com.qualato.central.Util.BitmapConverter;

/**
 * Tells the customer the technician has arrived, from the visit data the last tracking push stored
 * in MAPS_INFORMATION. Confirming ends the tracking of the visit.
 */
public class ChegadaTecnicoActivity extends BaseActivity {

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences maps = getSharedPreferences(MapaAtendimentoActivity.MAPS_INFORMATION, MODE_PRIVATE);
        // With no stored visit data there is nothing to show, so the activity closes before its
        // layout is inflated, and the return stops the lookups below from running.
        if (!maps.contains(MapaAtendimentoActivity.NOTIFICACAO_WKF_DADOS)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_chegada_tecnico);

        // The stored value is cast to a Gson LinkedTreeMap, an unchecked cast that the annotation
        // on onCreate covers, and fromJson builds the visit from that map.
        NotificacaoWorkforce visita = NotificacaoWorkforce.fromJson((LinkedTreeMap<String, Object>) Application.getObjectSharedPrefs(
                MapaAtendimentoActivity.MAPS_INFORMATION, MapaAtendimentoActivity.NOTIFICACAO_WKF_DADOS));

        String nome = visita.getAttendantName();
        ((TextView) findViewById(R.id.tvChegadaNomeTecnico)).setText(nome == null || nome.isEmpty() ? getString(R.string.tecnico_generico) : nome);
        ((TextView) findViewById(R.id.tvChegadaAtendimento)).setText(visita.getTicketNumber());
        ((TextView) findViewById(R.id.tvChegadaEndereco)).setText(visita.getCustomerAddress());

        // The photo is decoded only when an image string exists; if decoding gives null, the
        // layout's default image stays.
        Bitmap foto = visita.getAttendantImageString() == null ? null : BitmapConverter.toBitmapFromString(visita.getAttendantImageString());
        if (foto != null) {
            ((ImageView) findViewById(R.id.ivChegadaTecnico)).setImageBitmap(foto);
        }

        findViewById(R.id.btnChegadaOk).setOnClickListener(v -> {
            // Integer.MIN_VALUE is passed when no ID_ATENDIMENTO was saved; the preferences are
            // read at click time, so the id stored at that moment is used.
            MapaAtendimentoActivity.encerraAtendimento(maps.getInt(MapaAtendimentoActivity.ID_ATENDIMENTO, Integer.MIN_VALUE), this);
            finish();
        });
    }
}
