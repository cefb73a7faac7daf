/*
 * Hosts a MapsFragment in R.id.container inside a themed layout. It reads the "id" extra, which
 * defaults to 0, and on every creation sets "error" to 1 in the USER_INFORMATION preferences.
 */
package com.qualato.central;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qualato.central.Fragment.MapsFragment;
import com.qualato.central.Util.TemaAplicativo;

public class MapsActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private String tema;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tema = getResources().getString(R.string.temaISuper);
        TemaAplicativo tema_aplicativo = new TemaAplicativo();
        tema_aplicativo.escolhaTemaUm(MapsActivity.this, tema);

        setContentView(R.layout.activity_maps);
        initIntent();

        fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MapsFragment mapsFragment = new MapsFragment();
        Bundle args = new Bundle();
        args.putString("tema", tema);
        args.putString("id", String.valueOf(id));
        mapsFragment.setArguments(args);
        if (savedInstanceState == null) {
            transaction.add(R.id.container, mapsFragment, "MapsFragment");
        }
        // commitAllowingStateLoss lets the add proceed even if state was already saved, at the
        // cost of the change being lost on restore.
        transaction.commitAllowingStateLoss();

        SharedPreferences prefs = getSharedPreferences("USER_INFORMATION", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("error", 1);
        editor.apply();
    }



    private void initIntent(){
        id = getIntent().getIntExtra("id", 0);
    }
}
