/*
 * Shows the extra Wi-Fi setup fields of a device as rows of label and current value, and edits one
 * field at a time in a modal dialog. Each value lives in its Complements entry's fieldDefault. For
 * list type "L", fieldList and fieldListDesc are parallel semicolon-separated strings of stored
 * values and display texts, and they are matched by index. Saving in the dialog writes the new
 * value into the shared equipamento object, sets the row's value text directly and passes the
 * object back to the activity through setEquipamento.
 */
package com.qualato.central.Adapter;

import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.EquipamentosAlterarWifiActivity;
import com.qualato.central.Model.equipamentos.EquipamentoGenieAcs;
import com.qualato.central.R;
import com.qualato.central.Util.Mask;

/**
 * The adapter is declared without a holder type argument, so the bound holder has to be cast to
 * the inner ViewHolder.
 */
public class EquipamentosWifiComplementosAdapter extends RecyclerView.Adapter {

    // atributos
    private EquipamentoGenieAcs equipamento;
    private EquipamentosAlterarWifiActivity mActivity;

    public EquipamentosWifiComplementosAdapter(EquipamentoGenieAcs equipamento, EquipamentosAlterarWifiActivity EquipamentosRedesActivity) {
        this.equipamento = equipamento;
        this.mActivity = EquipamentosRedesActivity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_equipamentos_wifi_complementos, parent, false);
        return new EquipamentosWifiComplementosAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (EquipamentosWifiComplementosAdapter.ViewHolder) holder;
        // This index is captured at bind time and handed to the edit dialog, which reads and
        // writes the Complements entry at that position.
        final int index = viewHolder.getAdapterPosition();
        final EquipamentoGenieAcs.Complements comp = equipamento.getComplements().get(index);

        // nome
        viewHolder.wifiComplNome.setText(comp.getFieldLabel());

        // valor
        viewHolder.wifiComplValor.setText(comp.getFieldDefault());

        // getFieldType must not return null here, because equals is called on it.
        if (comp.getFieldType().equals("L")) {
            String[] desc = comp.getFieldListDesc().split(";");
            String[] val = comp.getFieldList().split(";");

            // Example: fieldList "0;1", fieldListDesc "Off;On" and fieldDefault "1" stop the loop
            // at i = 1, so the row shows "On". The loop runs over the value list, so desc must
            // have at least as many entries or desc[i] throws.
            for(int i = 0; i < val.length; i++) {
                if (val[i].equals(comp.getFieldDefault())) {
                    viewHolder.wifiComplValor.setText(desc[i]);
                    break;
                }
            }
        }

        // botao de edicao
        viewHolder.wifiComplEdit.setOnClickListener(v -> abrirEdicaoComplemento(viewHolder, index));
    }

    @Override
    public int getItemCount() {
        return equipamento.getComplements().size();
    }

    // classe
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView wifiComplNome;
        /**
         * Written by the dialog's save handler as well as by binding, so a save shows the new
         * value at once without a rebind.
         */
        public TextView wifiComplValor;
        private ImageView wifiComplEdit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            wifiComplNome = itemView.findViewById(R.id.wifiComplNome);
            wifiComplValor = itemView.findViewById(R.id.wifiComplValor);
            wifiComplEdit = itemView.findViewById(R.id.wifiCompEdit);
        }
    }

    // AUX -------------------------------------------------------------------------
    // dialog de edicao
    void abrirEdicaoComplemento(ViewHolder viewHolder, int index) {
        // The dialog cannot be canceled, so back or an outside touch does not close it. Only the
        // close icon or the save button dismisses it.
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_wifi_campos_complementares_edit);
        dialog.setCancelable(false);

        // dados
        final ImageView close = dialog.findViewById(R.id.equipWEClose);
        final TextView comp = dialog.findViewById(R.id.equipWEComp);
        final EditText valor = dialog.findViewById(R.id.equipWECompValor);
        final Spinner valorLista = dialog.findViewById(R.id.equipWECompValorLista);
        final TextView ajuda = dialog.findViewById(R.id.equipWEAjuda);
        final TextView ajudaLabel = dialog.findViewById(R.id.equipWEAjudaLabel);
        final Button salvar = dialog.findViewById(R.id.equipWESalvar);

        // Closing writes nothing, so the Complements entry keeps its previous value.
        close.setOnClickListener(v -> dialog.dismiss());

        // titulo
        comp.setText(equipamento.getComplements().get(index).getFieldLabel());

        // descricao
        if (equipamento.getComplements().get(index).getFieldHelp().isEmpty()) {
            // When the help text is empty, both the help text and its label are hidden. Otherwise
            // the label stays visible next to the text.
            ajuda.setVisibility(View.GONE);
            ajudaLabel.setVisibility(View.GONE);
        } else {
            ajuda.setText(equipamento.getComplements().get(index).getFieldHelp());
        }

        if (equipamento.getComplements().get(index).getFieldType().equals("L")) {
            valorLista.setVisibility(View.VISIBLE);
            // The text field is set to INVISIBLE rather than GONE, so it keeps its space in the
            // layout. For other types the spinner is set to GONE.
            valor.setVisibility(View.INVISIBLE);

            String[] desc = equipamento.getComplements().get(index).getFieldListDesc().split(";");
            String[] val = equipamento.getComplements().get(index).getFieldList().split(";");

            // The spinner shows the descriptions, and the save handler maps the selected position
            // back into the value list, so the two lists must stay aligned.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_spinner_dropdown_item, desc);
            valorLista.setAdapter(spinnerArrayAdapter);

            // Preselects the entry whose stored value equals fieldDefault. If none matches, the
            // spinner keeps its first item, and saving without a change stores val[0].
            for (int i = 0; i < val.length; i++) {
                if (val[i].equals(equipamento.getComplements().get(index).getFieldDefault())) {
                    valorLista.setSelection(i);
                    break;
                }
            }
        } else {
            valorLista.setVisibility(View.GONE);
            valor.setVisibility(View.VISIBLE);
            valor.setText(equipamento.getComplements().get(index).getFieldDefault());
        }

        // tipo
        switch (equipamento.getComplements().get(index).getFieldType()) {
            // Sets up input for each type. "L" and any unlisted type have no case here, so the
            // text field keeps its layout defaults.
            case "D": // data
                valor.addTextChangedListener(Mask.insert("##/##/####", valor));
                valor.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                // DigitsKeyListener with sign and decimal both false accepts only the digits 0 to
                // 9. This is the same for D, H and N.
                valor.setKeyListener(DigitsKeyListener.getInstance(false, false));
                break;
            case "H": // hora
                valor.addTextChangedListener(Mask.insert("##:##:##", valor));
                valor.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                valor.setKeyListener(DigitsKeyListener.getInstance(false, false));
                break;
            case "M":
                // A null or zero fieldSize leaves the length unlimited. For example, a fieldSize
                // of 8 caps the text at 8 characters. The same rule holds for M, N and T.
                if (equipamento.getComplements().get(index).getFieldSize() != null && equipamento.getComplements().get(index).getFieldSize() != 0)
                    valor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(equipamento.getComplements().get(index).getFieldSize()) });

                valor.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // M allows a decimal point but no sign, through getInstance(false, true).
                valor.setKeyListener(DigitsKeyListener.getInstance(false, true));
                break;
            case "N":
                if (equipamento.getComplements().get(index).getFieldSize() != null && equipamento.getComplements().get(index).getFieldSize() != 0)
                    valor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(equipamento.getComplements().get(index).getFieldSize()) });

                valor.setInputType(InputType.TYPE_NUMBER_FLAG_SIGNED);
                valor.setKeyListener(DigitsKeyListener.getInstance(false, false));
                break;
            case "T":
                if (equipamento.getComplements().get(index).getFieldSize() != null && equipamento.getComplements().get(index).getFieldSize() != 0)
                    valor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(equipamento.getComplements().get(index).getFieldSize()) });
                break;
        }

        // salvar
        salvar.setOnClickListener(v -> {
            // For list fields, the selected spinner position indexes both arrays: the value is
            // stored and its description is shown in the row.
            if (equipamento.getComplements().get(index).getFieldType().equals("L")) {
                if (valorLista.getSelectedItem() != null) {
                    String[] val = equipamento.getComplements().get(index).getFieldList().split(";");
                    String[] desc = equipamento.getComplements().get(index).getFieldListDesc().split(";");
                    equipamento.getComplements().get(index).setFieldDefault(val[valorLista.getSelectedItemPosition()]);
                    viewHolder.wifiComplValor.setText(desc[valorLista.getSelectedItemPosition()]);
                } else {
                    // With no selection, as happens when the list is empty, the stored value is
                    // cleared to an empty string.
                    equipamento.getComplements().get(index).setFieldDefault("");
                    viewHolder.wifiComplValor.setText((""));
                }
            } else {
                // Other types store the text exactly as it is, including any separators the mask
                // inserted.
                equipamento.getComplements().get(index).setFieldDefault(valor.getText().toString());
                viewHolder.wifiComplValor.setText(valor.getText().toString());
            }

            // salva no objeto da activity
            mActivity.setEquipamento(equipamento);

            // Dismisses only after the entry, the row text and the activity's copy have all been
            // updated.
            dialog.dismiss();
        });

        dialog.show();
    }
}
