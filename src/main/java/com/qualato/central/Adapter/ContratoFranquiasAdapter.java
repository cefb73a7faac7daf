/*
 * Lists contract allowances. Each row shows the description with the amount used, the allowance, a
 * readable status, a one-month period and a usage percentage drawn as one of four coloured
 * circle-and-bar pairs. onBindViewHolder calls configurarSituacao to swap the item's one-letter
 * status for a label from the activity's strings, shows that label, and then writes the letter
 * back. So bind briefly changes the caller's model list, which is shared state. The percentage
 * string is parsed to an int to choose among the colour bands 0–30, 31–70, 71–90 and 91–100.
 */
package com.qualato.central.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Model.ContratoFranquias;
import com.qualato.central.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ContratoFranquiasAdapter extends RecyclerView.Adapter<ContratoFranquiasAdapter.ViewHolder> {

    /**
     * The empty list set here is replaced in the constructor, so the adapter shows and briefly
     * changes the caller's own list.
     */
    private List<ContratoFranquias> contratoFranquias = new ArrayList<>();
    /**
     * Used only to look up the status label strings in configurarSituacao.
     */
    private AppCompatActivity activity;

    public ContratoFranquiasAdapter(List<ContratoFranquias> contratoFranquias, AppCompatActivity activity) {
        this.contratoFranquias = contratoFranquias;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contrato_franquias, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // This runs first and overwrites the model's status code with a display string. The code
        // is restored once the label is shown, so later binds still see the single letter.
        String situacaoOriginal = contratoFranquias.get(position).getSituacao();
        configurarSituacao(position, situacaoOriginal);
        // Builds "description (used)"; for example, description "Dados" with used "2 GB" shows
        // "Dados (2 GB)".
        String getDescricaoF = contratoFranquias.get(position).getDescricao();
        StringBuilder sb = new StringBuilder();
        sb.append(getDescricaoF);
        sb.append(" ");
        sb.append("(");
        sb.append(contratoFranquias.get(position).getUtilizado());
        sb.append(")");
        holder.txtViewDescricaoFranquia.setText(sb.toString());

        holder.txtViewConsumoFranquia.setText(contratoFranquias.get(position).getFranquia());
        holder.txtViewSituacaoFranquia.setText(contratoFranquias.get(position).getSituacao());
        // Writing the letter back matters. Otherwise a later bind of the same item would pass the
        // label rather than the letter to configurarSituacao, and it would fall through to the
        // no-status label.
        contratoFranquias.get(position).setSituacao(situacaoOriginal);
        // The period runs from the cycle start (dd/MM/yyyy) to the same day a month later.
        SimpleDateFormat formatoPeriodo = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        // Calendar.add with MONTH keeps the day of month, so a start on the 10th ends on the 10th
        // of the next month. When the next month is too short for that day, the end moves back to
        // its last day. If parsing fails, only the raw period text is shown.
        try {
            Calendar fimPeriodo = Calendar.getInstance();
            fimPeriodo.setTime(formatoPeriodo.parse(contratoFranquias.get(position).getPeriodo()));
            fimPeriodo.add(Calendar.MONTH, 1);
            holder.txtPeriodoFranquia.setText(contratoFranquias.get(position).getPeriodo() + " até " + formatoPeriodo.format(fimPeriodo.getTime()));
        } catch (ParseException e) {
            holder.txtPeriodoFranquia.setText(contratoFranquias.get(position).getPeriodo());
        }
        // The percentage must be an integer string such as "45"; any other text makes
        // Integer.parseInt throw NumberFormatException.
        int getUtilizadoPorcentagem = Integer.parseInt(contratoFranquias.get(position).getUtilizadoPorcentagem());
        // Rows are recycled, so views turned on for one item would stay visible when the row is
        // rebound to an item in another band unless they are turned off here.
        holder.circuloUtilizadoVerde.setVisibility(View.GONE);
        holder.txtProgressBarVerde.setVisibility(View.GONE);
        holder.circuloUtilizadoAmarelo.setVisibility(View.GONE);
        holder.txtProgressBarAmarelo.setVisibility(View.GONE);
        holder.circuloUtilizadoLaranja.setVisibility(View.GONE);
        holder.txtProgressBarLaranja.setVisibility(View.GONE);
        holder.circuloUtilizadoVermelho.setVisibility(View.GONE);
        holder.txtProgressBarVermelho.setVisibility(View.GONE);
        if ((getUtilizadoPorcentagem >= 0) && (getUtilizadoPorcentagem <= 30)){
            // All circles and bars are hidden above, so only the current band is made visible.
            holder.circuloUtilizadoVerde.setVisibility(View.VISIBLE);
            holder.txtProgressBarVerde.setVisibility(View.VISIBLE);
            // With the maximum at 100, the bar's progress equals the percentage, e.g. 20 fills one
            // fifth of the bar.
            holder.txtProgressBarVerde.setMax(100);
            holder.txtProgressBarVerde.setProgress(Integer.parseInt(contratoFranquias.get(position).getUtilizadoPorcentagem()));
        }else if ((getUtilizadoPorcentagem >= 31) && (getUtilizadoPorcentagem <= 70)){
            holder.circuloUtilizadoAmarelo.setVisibility(View.VISIBLE);
            holder.txtProgressBarAmarelo.setVisibility(View.VISIBLE);
            holder.txtProgressBarAmarelo.setMax(100);
            holder.txtProgressBarAmarelo.setProgress(Integer.parseInt(contratoFranquias.get(position).getUtilizadoPorcentagem()));
        }
        else if ((getUtilizadoPorcentagem >= 71) && (getUtilizadoPorcentagem <= 90)){
            holder.circuloUtilizadoLaranja.setVisibility(View.VISIBLE);
            holder.txtProgressBarLaranja.setVisibility(View.VISIBLE);
            holder.txtProgressBarLaranja.setMax(100);
            holder.txtProgressBarLaranja.setProgress(Integer.parseInt(contratoFranquias.get(position).getUtilizadoPorcentagem()));
        }
        else if ((getUtilizadoPorcentagem >= 91) && (getUtilizadoPorcentagem <= 100)){
            holder.circuloUtilizadoVermelho.setVisibility(View.VISIBLE);
            holder.txtProgressBarVermelho.setVisibility(View.VISIBLE);
            holder.txtProgressBarVermelho.setMax(100);
            holder.txtProgressBarVermelho.setProgress(Integer.parseInt(contratoFranquias.get(position).getUtilizadoPorcentagem()));
        }

        // The percentage text is set for every value, even one outside all bands that shows no
        // circle or bar.
        holder.txtViewConsumoPorcentagem.setText(contratoFranquias.get(position).getUtilizadoPorcentagem() + "%");
    }

    /**
     * Turns a status letter into its label from the activity's strings and writes it into the
     * model at that position. Any other letter, including an empty string, gets the
     * contrato_sem_situacao label.
     */
    private void configurarSituacao(int position, String situacao) {
        switch (situacao){
            case "A":
                contratoFranquias.get(position).setSituacao(activity.getString(R.string.contrato_ativo));
                break;
            case "C":
                contratoFranquias.get(position).setSituacao(activity.getString(R.string.contrato_cancelado));
                break;
            case "S":
                contratoFranquias.get(position).setSituacao(activity.getString(R.string.contrato_suspenso));
                break;
            case "I":
                contratoFranquias.get(position).setSituacao(activity.getString(R.string.contrato_em_instalacao));
                break;
            case "B":
                contratoFranquias.get(position).setSituacao(activity.getString(R.string.contrato_bloqueado));
                break;
            case "T":
                contratoFranquias.get(position).setSituacao(activity.getString(R.string.contrato_transferido));
                break;
            case "E":
                contratoFranquias.get(position).setSituacao(activity.getString(R.string.contrato_aguardando_instalacao));
                break;
            default:
                contratoFranquias.get(position).setSituacao(activity.getString(R.string.contrato_sem_situacao));
        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list, and the adapter has no header, so position n binds element n.
        return contratoFranquias.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView txtViewDescricaoFranquia, txtViewConsumoFranquia, txtQtdeFranquia,
                txtViewSituacaoFranquia, txtPeriodoFranquia, txtViewConsumoPorcentagem, txtViewConsumoUtilizado;

        ImageView circuloUtilizadoVerde, circuloUtilizadoAmarelo, circuloUtilizadoLaranja,
                circuloUtilizadoVermelho;

        ProgressBar txtProgressBarVerde, txtProgressBarAmarelo, txtProgressBarLaranja,
                txtProgressBarVermelho;

        public ViewHolder(View itemView) {
            super(itemView);
            txtViewDescricaoFranquia = (TextView) itemView.findViewById(R.id.txtDescricaoFranquia);
            txtViewConsumoUtilizado = (TextView) itemView.findViewById(R.id.txtFranquia);
            txtViewConsumoFranquia = (TextView) itemView.findViewById(R.id.txtConsumoFranquia);
            txtViewSituacaoFranquia = (TextView) itemView.findViewById(R.id.txtSituacaoFranquia);
            txtPeriodoFranquia = (TextView) itemView.findViewById(R.id.txtPeriodoFranquia);

            //Progress Bar - Colors
            txtProgressBarVerde = (ProgressBar) itemView.findViewById(R.id.progressBarConsumoVerde);
            txtProgressBarAmarelo = (ProgressBar) itemView.findViewById(R.id.progressBarConsumoAmarelo);
            txtProgressBarLaranja = (ProgressBar) itemView.findViewById(R.id.progressBarConsumoLaranja);
            txtProgressBarVermelho = (ProgressBar) itemView.findViewById(R.id.progressBarConsumoVermelho);

            txtViewConsumoPorcentagem = (TextView) itemView.findViewById(R.id.txtConsumoPorcent);

            circuloUtilizadoVerde = (ImageView) itemView.findViewById(R.id.circulo_utilizado_verde);
            circuloUtilizadoAmarelo = (ImageView) itemView.findViewById(R.id.circulo_utilizado_amarelo);
            circuloUtilizadoLaranja = (ImageView) itemView.findViewById(R.id.circulo_utilizado_laranja);
            circuloUtilizadoVermelho = (ImageView) itemView.findViewById(R.id.circulo_utilizado_vermelho);
        }
    }

}
