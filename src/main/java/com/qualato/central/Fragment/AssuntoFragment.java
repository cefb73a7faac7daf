/*
 * Shows one piece of text, passed in the fragment arguments under the key "assunto", as a vertical
 * list in a RecyclerView through ContentTabsAdapter.
 */
package com.qualato.central.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualato.central.Adapter.ContentTabsAdapter;
import com.qualato.central.R;

public class AssuntoFragment extends Fragment {

    RecyclerView recyclerView;
    /**
     * Holds the adapter's items; onCreateView replaces it with a one-element array before the
     * adapter is built.
     */
    String[] data = {};

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getArguments must be non-null here; a missing "assunto" key gives a one-element array
        // holding null.
        data = new String[]{getArguments().getString("assunto")};
        // Inflate the fragment layout.
        View rootView = inflater.inflate(R.layout.fragment_assunto, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerViewAssunto);
        setupRecyclerView(recyclerView);
        return rootView;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter receives the array built in onCreateView, so this must run after data is
        // assigned.
        recyclerView.setAdapter(new ContentTabsAdapter(getActivity(), data));
    }
}
