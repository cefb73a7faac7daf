/*
 * Shows the ticket's number and its current slot, then runs the rescheduling through the LiveData
 * of AlterarAgendamentoViewModel. Picking a date asks for that day's free times, and a non-empty
 * list opens the time dialog. Once a slot is posted as selected, the dialog closes and the confirm
 * button turns on. Confirm sends that slot. On success the slot is split back into date and time
 * on the ticket before it is returned. On error the button comes back only if a slot is still
 * selected.
 */
package com.qualato.central;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.qualato.central.Model.HistoricoAtendimentos;
import com.qualato.central.dialog.DialogSelecionarHorario;
import com.qualato.central.helper.DateFormatterHelper;
import com.qualato.central.viewModel.AlterarAgendamentoViewModel;
import com.qualato.central.viewModel.GenericViewModelFactory;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Reschedules a technician's visit: the user picks a day, the free times of that day are listed
 * in DialogSelecionarHorario, and the chosen "yyyy-MM-dd HH:mm" slot is sent. The updated ticket
 * goes back under "historico" with result code HistoricoAtendimentosActivity.ALTERAR_AGENDAMENTO.
 */
public class AlterarAgendamentoActivity extends BaseActivity {

    private static final String TAG_DIALOG_HORARIO = "DialogSelecionarHorario";

    private AlterarAgendamentoViewModel viewModel;
    private HistoricoAtendimentos mHistorico;
    private TextView tvHorarioSelecionado;
    private Button btnConfirmar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_agendamento);

        mHistorico = (HistoricoAtendimentos) getIntent().getSerializableExtra("historico");

        ((TextView) findViewById(R.id.tvNumeroAtendimento)).setText(mHistorico.getNumero());
        ((TextView) findViewById(R.id.tvAgendamentoAtual)).setText(formatar(mHistorico.getDataProx(), "yyyy-MM-dd", "dd/MM/yyyy") + " " + mHistorico.getHoraProx());
        tvHorarioSelecionado = findViewById(R.id.tvHorarioSelecionado);
        btnConfirmar = findViewById(R.id.btnConfirmarAgendamento);
        // The button stays off until a slot is selected, so confirm never sends a null slot.
        btnConfirmar.setEnabled(false);

        findViewById(R.id.tvDataDesejada).setOnClickListener(v -> escolherData());
        btnConfirmar.setOnClickListener(v -> {
            // The button is turned off on tap so the same change is not sent twice; the error
            // observer may turn it back on.
            btnConfirmar.setEnabled(false);
            viewModel.alterarAgendamento(viewModel.getHorarioSelecionado().getValue());
        });

        setupViewModel();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this, new GenericViewModelFactory<>(AlterarAgendamentoViewModel.class)).get(AlterarAgendamentoViewModel.class);
        viewModel.initSharedPreferences(this);
        viewModel.getHistoricoAtendimentos();
        viewModel.setHistoricoAtendimento(mHistorico);

        viewModel.getHorarios().observe(this, horarios -> {
            if (horarios.isEmpty()) {
                Toast.makeText(this, R.string.nenhum_horario_disponivel, Toast.LENGTH_SHORT).show();
            } else {
                DialogSelecionarHorario.newInstance(horarios).show(getSupportFragmentManager(), TAG_DIALOG_HORARIO);
            }
        });

        viewModel.getHorarioSelecionado().observe(this, horario -> {
            // A null slot changes nothing, so the label and the button keep their state.
            if (horario == null) {
                return;
            }
            // The dialog is found by its tag because no reference to it is kept, and it may
            // already be gone.
            DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(TAG_DIALOG_HORARIO);
            if (dialog != null) {
                dialog.dismiss();
            }
            tvHorarioSelecionado.setText(formatar(horario, "yyyy-MM-dd HH:mm", "dd/MM/yyyy HH:mm"));
            btnConfirmar.setEnabled(true);
        });

        viewModel.getRetornoAlterarAgendamento().observe(this, retorno -> {
            Toast.makeText(this, retorno, Toast.LENGTH_LONG).show();
            // For a yyyy-MM-dd HH:mm slot, substring(0, 10) takes the yyyy-MM-dd part and
            // substring(11) skips the space to take HH:mm.
            String horario = viewModel.getHorarioSelecionado().getValue();
            mHistorico.setDataProx(horario.substring(0, 10));
            mHistorico.setHoraProx(horario.substring(11));

            Intent data = new Intent();
            data.putExtra("historico", mHistorico);
            // The caller tells a rescheduled ticket apart by this result code rather than by
            // RESULT_OK.
            setResult(HistoricoAtendimentosActivity.ALTERAR_AGENDAMENTO, data);
            finish();
        });

        viewModel.getError().observe(this, erro -> {
            Toast.makeText(this, erro, Toast.LENGTH_LONG).show();
            // The button comes back only when a slot is still held, so a retry resends the same
            // slot.
            btnConfirmar.setEnabled(viewModel.getHorarioSelecionado().getValue() != null);
        });
    }

    /** Days before today cannot be chosen. */
    private void escolherData() {
        Calendar hoje = Calendar.getInstance();
        DatePickerDialog picker = new DatePickerDialog(this, (view, ano, mes, dia) -> {
            // The picker's months start at 0, so 1 is added. For example, March arrives as 2 and
            // is written as 03.
            String data = String.format("%04d-%02d-%02d", ano, mes + 1, dia);
            ((TextView) findViewById(R.id.tvDataDesejada)).setText(formatar(data, "yyyy-MM-dd", "dd/MM/yyyy"));
            viewModel.consultarHorariosAgendamento(data);
        }, hoje.get(Calendar.YEAR), hoje.get(Calendar.MONTH), hoje.get(Calendar.DAY_OF_MONTH));
        // The minimum is set just below the current time, so today can still be picked while
        // earlier days cannot.
        picker.getDatePicker().setMinDate(hoje.getTimeInMillis() - 1000);
        picker.show();
    }

    /**
     * A null date gives an empty string, and a date that does not match the entrada pattern is
     * shown as it is. In both cases the screen still opens.
     */
    private String formatar(String data, String entrada, String saida) {
        try {
            return DateFormatterHelper.formatDate(data, entrada, saida);
        } catch (ParseException | NullPointerException e) {
            return data == null ? "" : data;
        }
    }
}
