/*
 * Singleton for the main screen's notes badge. getView records the activity and returns the
 * layout, and checkIcon then shows the stored count on the UI thread. Callers must assign
 * frameNotes and txtNotes.
 */
package com.qualato.central.ViewHolders;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualato.central.Application.SharedPrefsCentral;
import com.qualato.central.R;

public class Main {

    private static final int VIEW = R.layout.activity_main;
    private static Main INSTANCE = null;
    private Activity activity;

    public LinearLayout frameNotes;
    public TextView txtNotes;

    private Main() { }

    public synchronized static Main getInstance(){
        if(INSTANCE == null){
            INSTANCE = new Main();
        }
        return INSTANCE;
    }

    /**
     * Must be called before checkIcon, which posts its work to this activity.
     */
    public int getView(Activity activity) {
        this.activity = activity;
        return VIEW;
    }

    public void checkIcon(){
        // Nothing happens until frameNotes is assigned; txtNotes is then assumed to be set too.
        if(frameNotes!=null){
            activity.runOnUiThread(() -> {
                int qtd = SharedPrefsCentral.getInstance().getValueMN("count",0);
                if(qtd>0){
                    txtNotes.setVisibility(View.VISIBLE);
                    // Counts from 1 to 9 show as digits, and 10 or more show "+9" (for example, 12
                    // shows "+9").
                    if(qtd<10){
                        txtNotes.setText(String.valueOf(qtd));
                    }
                    else{
                        txtNotes.setText("+9");
                    }
                }
                else{
                    txtNotes.setVisibility(View.GONE);
                }
            });
        }
    }
}
