/*
 * Sets an activity's theme from a theme name; only "isuper" has a mapping, and any other name
 * leaves the theme unchanged.
 */
package com.qualato.central.Util;

import android.app.Activity;

import com.qualato.central.R;

public class TemaAplicativo {

    public TemaAplicativo() {

    }

    public void escolhaTemaUm(Activity activity, String noTema) {
        // A null noTema throws NullPointerException from the string switch.
        switch (noTema) {
            case "isuper":
                activity.setTheme(R.style.AppTheme);
        }
    }

    public void escolhaTemaDois(Activity activity, String noTema) {
        switch (noTema) {
            case "isuper":
                activity.setTheme(R.style.AppThemeDois);
        }
    }


}
