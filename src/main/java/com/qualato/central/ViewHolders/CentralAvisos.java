/*
 * Holds the notices screen's views as a process-wide singleton. The activity sets its content with
 * getView, then calls initViews to bind the list and swipe layout, then calls loadList to fill the
 * list. Pulling to refresh asks AlertCentral for notifications again. This class turns the refresh
 * spinner on and never turns it off.
 */
package com.qualato.central.ViewHolders;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qualato.central.Adapter.AvisosAdapter;
import com.qualato.central.Application.AlertCentral;
import com.qualato.central.Model.Notification;
import com.qualato.central.R;

import java.util.List;

public class CentralAvisos {

    private static final int VIEW = R.layout.activity_central_avisos;
    private static CentralAvisos INSTANCE = null;

    public RecyclerView listAvisos;
    public SwipeRefreshLayout swpAvisos;
    public AvisosAdapter adapt;

    private CentralAvisos() { }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static CentralAvisos getInstance(){
        if(INSTANCE == null){
            INSTANCE = new CentralAvisos();
        }
        return INSTANCE;
    }

    /**
     * Must run after the layout is set. The refresh listener captures this activity, so the
     * singleton keeps a reference to it until initViews runs again.
     */
    public void initViews(Activity activity) {
        listAvisos = activity.findViewById(R.id.listAvisos);
        swpAvisos = activity.findViewById(R.id.swpAvisos);

        swpAvisos.setOnRefreshListener(() -> {
            swpAvisos.setRefreshing(true);
            AlertCentral.getInstance().requestNotifications(activity);
        });

    }

    /**
     * Needs initViews first, or listAvisos is null. Each call builds a new adapter and layout
     * manager that replace the previous list.
     */
    public void loadList(List<Notification> list, Activity activity){
        adapt = new AvisosAdapter(activity,list);
        listAvisos.setAdapter(adapt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        listAvisos.setLayoutManager(layoutManager);
    }

    public int getView() {
        return VIEW;
    }
}
