/*
 * Supplies a pager with one ContratoAFragment page per ContratoAceite, handing each page its
 * contract's HTML in a Bundle under the "html" key.
 */
package com.qualato.central.Adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qualato.central.Fragment.ContratoAFragment;
import com.qualato.central.Model.ContratoAceite;

import java.util.List;

public class AceiteEletronicoAdapter extends FragmentStatePagerAdapter {
    private List<ContratoAceite> contratos;

    public AceiteEletronicoAdapter(@NonNull FragmentManager fm, List<ContratoAceite> contratos) {
        super(fm);
        this.contratos = contratos;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call, since the state-saving pager adapter may destroy
        // and later rebuild pages.
        Bundle args = new Bundle();
        args.putString("html", contratos.get(position).getHtml());

        ContratoAFragment contratoFragment = new ContratoAFragment();
        contratoFragment.putHtml(args);

        return contratoFragment;
    }

    @Override
    public int getCount() {
        return contratos.size();
    }
}
