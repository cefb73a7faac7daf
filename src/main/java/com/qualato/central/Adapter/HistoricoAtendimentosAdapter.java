/*
 * Shows attendance-history rows, reusing recycled views, and sets each row's date, texts and
 * status icon. Records that allow rescheduling get a menu icon whose popup opens
 * AlterarAgendamentoActivity for a result with request code 3. refresh appends records to the list
 * held by the adapter and redraws.
 */
package com.qualato.central.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.qualato.central.AlterarAgendamentoActivity;
import com.qualato.central.Model.HistoricoAtendimentos;
import com.qualato.central.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HistoricoAtendimentosAdapter extends BaseAdapter {

    private List<HistoricoAtendimentos> mLista;

    private Activity mContext;


    public HistoricoAtendimentosAdapter(Activity context, List<HistoricoAtendimentos> lista) {
        this.mContext = context;
        this.mLista = lista;
    }

    /**
     * Appends rather than replaces, keeping duplicates; the list is the caller's own instance, so
     * that list grows too.
     */
    public void refresh(List<HistoricoAtendimentos> list) {
        mLista.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLista.size();
    }

    @Override
    public Object getItem(int position) {
        return mLista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay stable when items shift.
        return position;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A layout is inflated only when no recycled view is given; every branch below sets each
        // view's state so nothing is left over from a previous record.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            view = inflater.inflate(R.layout.item_historico_atendimentos, parent, false);
        }

        HistoricoAtendimentos historicoAtendimentos = (HistoricoAtendimentos) getItem(position);

        TextView txtNumero = view.findViewById(R.id.txtNumeroHistAtendimento);
        TextView txtProtocolo = view.findViewById(R.id.txtProtocoloHistAtendimento);
        TextView txtDataAB = view.findViewById(R.id.txtDataABHistAtendimento);
        TextView txtTopico = view.findViewById(R.id.txtTopicoHistAtendimento);
        TextView txtTipo = view.findViewById(R.id.txtTipoHistAtendimento);

        ImageView ivClosed = view.findViewById(R.id.avatar_closed);
        ImageView ivOnWait = view.findViewById(R.id.avatar_onwait);
        ImageView ivProgress = view.findViewById(R.id.avatar_progress);
        ImageView ivMore = view.findViewById(R.id.icon_imageview);

        String data = historicoAtendimentos.getDataAB();
        // Dashes become slashes before the deprecated Date.parse; an unparsable string makes it
        // throw IllegalArgumentException.
        data = data.replaceAll("-", "/");
        // Output is day/month/year in the default locale; the hour is then appended unchanged.
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        data = myFormat.format(Date.parse(data));

        String hora = historicoAtendimentos.getHoraAB();
        String dataHora = data + " " + hora;

        txtNumero.setText(historicoAtendimentos.getNumero());
        txtProtocolo.setText(historicoAtendimentos.getProtocolo());
        txtDataAB.setText(dataHora);
        txtTopico.setText(historicoAtendimentos.getTopico());
        txtTipo.setText(historicoAtendimentos.getTipo());

        String status = historicoAtendimentos.getSituacao();

        // The menu icon is hidden and its listener cleared for records that do not allow
        // rescheduling, since the view may be recycled.
        if (historicoAtendimentos.isPermiteAltAgend()){

            ivMore.setVisibility(View.VISIBLE);
            // A new popup is built on each bind and tied to this row's icon, so it always carries
            // the record currently bound.
            PopupMenu popup = new PopupMenu(mContext, ivMore);
            popup.getMenuInflater().inflate(R.menu.menu_alterar_agendamnto, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.menu) {

                    Intent intent = new Intent(mContext,  AlterarAgendamentoActivity.class);
                    // The whole record is sent as the "historico" extra.
                    intent.putExtra("historico", historicoAtendimentos);
                    // Request code 3 lets the hosting activity recognise this result.
                    mContext.startActivityForResult(intent, 3);
                }

                // Returns true for every item, so menu clicks are always treated as handled.
                return true;

            });

            ivMore.setOnClickListener(v -> popup.show());
        } else {
            ivMore.setVisibility(View.GONE);
            ivMore.setOnClickListener(null);
        }

        // An unrecognised status falls through to the in-progress icon, the same as em_andamento.
        if (status.equals(mContext.getString(R.string.encerrado))) {
            ivClosed.setVisibility(View.VISIBLE);
            ivProgress.setVisibility(View.INVISIBLE);
            ivOnWait.setVisibility(View.INVISIBLE);
        } else if (status.equals(mContext.getString(R.string.em_andamento))) {
            ivClosed.setVisibility(View.INVISIBLE);
            ivProgress.setVisibility(View.VISIBLE);
            ivOnWait.setVisibility(View.INVISIBLE);
        } else if (status.equals(mContext.getString(R.string.em_espera))) {
            ivClosed.setVisibility(View.INVISIBLE);
            ivProgress.setVisibility(View.INVISIBLE);
            ivOnWait.setVisibility(View.VISIBLE);
        } else {
            ivClosed.setVisibility(View.INVISIBLE);
            ivProgress.setVisibility(View.VISIBLE);
            ivOnWait.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
