/*
 * Shows a full-screen dialog that lists the given time strings in a vertical RecyclerView. It
 * shares the AlterarAgendamentoViewModel scoped to the host activity, and the adapter is built
 * with that view model. The view model must therefore be obtained before the list is set up. The
 * dialog observes the selected time only to log it. Items come from a plain field set in
 * newInstance, not from the fragment arguments.
 */
package com.qualato.central.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Adapter.SelecionarHorarioAdapter;
import com.qualato.central.R;
import com.qualato.central.viewModel.AlterarAgendamentoViewModel;
import com.qualato.central.viewModel.GenericViewModelFactory;

import java.util.List;
import java.util.Objects;

public class DialogSelecionarHorario extends DialogFragment {
    private AlterarAgendamentoViewModel viewModel;
    /**
     * Set only by newInstance and kept outside the arguments bundle, so it holds whatever list
     * reference the caller passed.
     */
    private List<String> items;

    public static DialogSelecionarHorario newInstance(List<String> items) {
        DialogSelecionarHorario dialog = new DialogSelecionarHorario();
        dialog.items = items;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_selecionar_horario_desejado, container, false);

        // Must run before setupRecyclerView, which hands viewModel to the adapter and observes it;
        // reversing the calls would pass a null view model.
        setupViewModel();
        setupRecyclerView(view);

        return view;
    }

    private void setupRecyclerView(View view) {
        RecyclerView recycler = view.findViewById(R.id.recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));


        SelecionarHorarioAdapter adapter = new SelecionarHorarioAdapter(viewModel);
        recycler.setAdapter(adapter);
        adapter.updateLista(items);

        // The fragment itself is the lifecycle owner here, and null values are skipped, so an
        // unset selection logs nothing.
        viewModel.getHorarioSelecionado().observe(this, item -> {
            if(item != null) {
                Log.d("Horario selecionado::", item);
            }
        });
    }

    private void setupViewModel() {
        ViewModelProvider.Factory factory = new GenericViewModelFactory<>(AlterarAgendamentoViewModel.class);
        // Scoped to requireActivity(), so fragments of the same activity get one shared instance;
        // the factory is consulted only when no instance exists yet.
        viewModel = new ViewModelProvider(requireActivity(), factory).get(AlterarAgendamentoViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog window exists by onStart, and MATCH_PARENT on both axes stretches it over
            // the whole screen.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


}
