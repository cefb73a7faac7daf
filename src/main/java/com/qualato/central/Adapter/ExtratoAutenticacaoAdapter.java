/*
 * Feeds a ListView with authentication records, one row per record showing user, start and end
 * time, duration, and sent and received amounts. Each getView call inflates a fresh row, reformats
 * both timestamps, and sets up a click that copies the record's fields into an Intent for the
 * detail screen, started with request code 5. The list passed in is the backing store: clear
 * empties it without notifying the view, and refresh appends a batch and notifies, so calling
 * clear and then refresh replaces the contents.
 */
package com.qualato.central.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualato.central.DetalheExtratoAutenticacaoActivity;
import com.qualato.central.Model.ExtratoAutenticacao;
import com.qualato.central.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ExtratoAutenticacaoAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The list given to the constructor is used directly, so clear and refresh also change the
     * caller's list.
     */
    private List<ExtratoAutenticacao> extratoAutenticacao;

    public ExtratoAutenticacaoAdapter(List<ExtratoAutenticacao> extratoAutenticacao, Activity activity) {
        this.extratoAutenticacao = extratoAutenticacao;
        this.activity = activity;
    }

    public void clear(){
        // No notify is sent here. The view shows the empty list only at the next notify, for
        // example the one in refresh.
        extratoAutenticacao.clear();
    }

    public void refresh(List<ExtratoAutenticacao> ptc){
        // This appends rather than replaces, so calling refresh twice with the same batch shows
        // its records twice.
        extratoAutenticacao.addAll(ptc);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return extratoAutenticacao.size();
    }

    @Override
    public Object getItem(int i) {
        return extratoAutenticacao.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the record's own id rather than its position.
        return extratoAutenticacao.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ExtratoAutenticacao extratoAutenticacao_ = extratoAutenticacao.get(i);

        // layout que sera usado em cada item do listview
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // The recycled view parameter is ignored, so a new row is inflated on every call.
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied.
        View extratoAutenticacaoView = layoutInflater.inflate(R.layout.item_extrato_autenticacao, null);

        // capturando os itens
        final TextView txtUsuario = (TextView) extratoAutenticacaoView.findViewById(R.id.txtUsuarioExtAutenticacao);
        final TextView txtInicio = (TextView) extratoAutenticacaoView.findViewById(R.id.txtInicioExtAutenticacao);
        final TextView txtFinal = (TextView) extratoAutenticacaoView.findViewById(R.id.txtFinalExtAutenticacao);
        final TextView txtDuracao = (TextView) extratoAutenticacaoView.findViewById(R.id.txtDuracaoExtAutenticacao);
        final TextView txtEnviados = (TextView) extratoAutenticacaoView.findViewById(R.id.txtEnviadosExtAutenticacao);
        final TextView txtRecebidos = (TextView) extratoAutenticacaoView.findViewById(R.id.txtRecebidosExtAutenticacao);

        String dataString = null;
        String fimDataString = null;

        // Example: "2023-05-04 13:45:10" is parsed by the first pattern and shown as "04/05/2023
        // 13:45:10". Both formatters use the device's default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());

        try {
            // A null or unparseable start time makes parse throw. The empty catch then leaves
            // dataString null, so the start column shows empty text, and the same holds for the
            // end time below.
            dataString = simpleDateFormat2.format(simpleDateFormat.parse(extratoAutenticacao_.getInicioData()));

        } catch (Exception e) { }

        try {
            fimDataString = simpleDateFormat2.format(simpleDateFormat.parse(extratoAutenticacao_.getFinalData()));

        } catch (Exception e) { }

        txtUsuario.setText(extratoAutenticacao_.getUsuario());
        txtInicio.setText(dataString);
        txtFinal.setText(fimDataString);
        txtDuracao.setText(extratoAutenticacao_.getDuracao());
        txtEnviados.setText(extratoAutenticacao_.getEnviados());
        txtRecebidos.setText(extratoAutenticacao_.getRecebidos());

        // define o onClick para acessar a activity de detalhes
        extratoAutenticacaoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen receives the raw start and end strings, not the reformatted
                // ones shown in the row.
                Intent intent = new Intent(view.getContext(), DetalheExtratoAutenticacaoActivity.class);

                // enviando para activity os atributos do extratoAutenticacao
                intent.putExtra("usuario", extratoAutenticacao_.getUsuario());
                intent.putExtra("inicioData", extratoAutenticacao_.getInicioData());
                intent.putExtra("finalData", extratoAutenticacao_.getFinalData());
                intent.putExtra("duracao", extratoAutenticacao_.getDuracao());
                intent.putExtra("enviados", extratoAutenticacao_.getEnviados());
                intent.putExtra("recebidos", extratoAutenticacao_.getRecebidos());
                intent.putExtra("local", extratoAutenticacao_.getLocal());
                intent.putExtra("origem", extratoAutenticacao_.getOrigem());
                intent.putExtra("estacao", extratoAutenticacao_.getEstacao());
                intent.putExtra("ip", extratoAutenticacao_.getIp());

                activity.startActivityForResult(intent, 5); // enviando para a activity os dados do extratoAutenticacao selecionado
            }
        });

        return extratoAutenticacaoView;
    }
}
