/*
 * Builds the main menu screen: a grid filled by MainAdapter from the host activity's permissions,
 * plus a title tinted with the primary color.
 */
package com.qualato.central.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.qualato.central.Adapter.MainAdapter;
import com.qualato.central.BaseActivity;
import com.qualato.central.NovaMainActivity;
import com.qualato.central.R;

public class MenuFragment extends Fragment {

    private MainAdapter mGridAdapter;
    private GridView mGridView;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_menu, container, false);

        initLayout();

        return mView;
    }

    /**
     * Runs after mView is inflated. The host must be a NovaMainActivity that is also a
     * BaseActivity, since either cast throws otherwise, and its getPermissoes() result is handed
     * to the adapter.
     */
    private void initLayout() {
        mGridView = mView.findViewById(R.id.gridMenu);
        mGridAdapter = new MainAdapter(((NovaMainActivity)getActivity()).getPermissoes(),(BaseActivity) getActivity());
        mGridView.setAdapter(mGridAdapter);
        TextView bemVindo = mView.findViewById(R.id.tvTitulo);
        bemVindo.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
    }
}
