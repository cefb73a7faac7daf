package com.qualato.central;

import android.os.Bundle;

import com.qualato.central.Application.AlertCentral;
import com.qualato.central.ViewHolders.CentralAvisos;

/**
 * The provider's notices. The views live in the CentralAvisos holder; AlertCentral fetches the
 * notices and fills the list, on opening and on each pull to refresh.
 */
public class CentralAvisosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CentralAvisos avisos = CentralAvisos.getInstance();
        setContentView(avisos.getView());
        avisos.initViews(this);

        avisos.swpAvisos.setRefreshing(true);
        AlertCentral.getInstance().requestNotifications(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
