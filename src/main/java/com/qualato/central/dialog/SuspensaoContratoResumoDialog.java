/*
 * Builds a full-screen AlertDialog that summarises a contract suspension from five strings, which
 * newInstance stores in the arguments bundle. onCreateDialog reads the bundle, binds the views,
 * fills the texts and wires the button, in that order, because each step uses fields set by the
 * one before. The return button ends the host activity with RESULT_OK and an Intent with no
 * extras, so the caller learns only that the summary was closed.
 */
package com.qualato.central.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.qualato.central.R;

public class SuspensaoContratoResumoDialog extends DialogFragment {
    //arguments
    private String contratoDesc;
    /**
     * These fields stay null when the fragment has no arguments, and setText then shows an empty
     * text.
     */
    private String solicitacao;
    private String prazo;
    private String inicio;
    private String fim;

    //views
    private TextView tvContratoDesc, tvSolicitacao, tvPrazo, tvInicio, tvFim, tvProtocolo;
    private Button btnRetornar;

    /**
     * Keeping the values in the arguments bundle lets them survive fragment recreation. The keys
     * must match those read in getValues.
     */
    public static SuspensaoContratoResumoDialog newInstance(String contratoDesc, String solicitacao, String prazo, String inicio, String fim) {
        SuspensaoContratoResumoDialog fragment = new SuspensaoContratoResumoDialog();
        Bundle args = new Bundle();
        args.putString("contratoDesc", contratoDesc);
        args.putString("solicitacao", solicitacao);
        args.putString("prazo", prazo);
        args.putString("inicio", inicio);
        args.putString("fim", fim);
        fragment.setArguments(args);
        return fragment;
    }



    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog adds the view itself through setView.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_resumo_suspensao_contrato, null);

        // getValues must come before updateView, and init before both updateView and setupClick,
        // or the fields they read would still be null.
        getValues();
        init(view);
        updateView();
        setupClick();

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);

        AlertDialog dialog = builder.create();

        // The window exists once create() returns. FLAG_FULLSCREEN hides the status bar while the
        // dialog is shown.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        return dialog;
    }

    private void setupClick() {
        btnRetornar.setOnClickListener(e -> {
            Intent intent = new Intent();
            // The result goes to whatever started the host activity, and finish() then closes that
            // activity together with this dialog.
            requireActivity().setResult(requireActivity().RESULT_OK, intent);
            requireActivity().finish();
        });
    }

    private void updateView() {
        tvContratoDesc.setText(contratoDesc);
        tvSolicitacao.setText(solicitacao);
        tvPrazo.setText(prazo);
        tvInicio.setText(inicio);
        tvFim.setText(fim);
    }

    private void getValues() {
        if(getArguments() != null) {
            contratoDesc = getArguments().getString("contratoDesc");
            solicitacao = getArguments().getString("solicitacao");
            prazo = getArguments().getString("prazo");
            inicio = getArguments().getString("inicio");
            fim = getArguments().getString("fim");
        }
    }

    private void init(View v) {
        tvContratoDesc = v.findViewById(R.id.tvContratoDesc);
        tvSolicitacao = v.findViewById(R.id.tvSolicitacao);
        tvPrazo = v.findViewById(R.id.tvPrazo);
        tvInicio = v.findViewById(R.id.tvInicio);
        tvFim = v.findViewById(R.id.tvFim);
        tvProtocolo = v.findViewById(R.id.tvProtocolo);
        btnRetornar = v.findViewById(R.id.btnRetornar);
    }


}
