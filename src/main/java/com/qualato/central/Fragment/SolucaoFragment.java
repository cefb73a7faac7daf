/*
 * Shows the "solucao" argument as the single item of a vertical list, passing a one-element array
 * to ContentTabsAdapter.
 */
package com.qualato.central.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Adapter.ContentTabsAdapter;
import com.qualato.central.R;

public class SolucaoFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Replaced in onCreateView before the adapter is built, so the initial empty array never
     * reaches the list.
     */
    String[] data = {};

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Arguments must exist; a missing "solucao" key puts null in the array.
        data = new String[]{getArguments().getString("solucao")};

        View view = inflater.inflate(R.layout.fragment_solucao, container, false);

        recyclerView = view.findViewById(R.id.recyclerViewSolucao);
        setupRecyclerView(recyclerView);

        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new ContentTabsAdapter(getActivity(), data));
    }
}
