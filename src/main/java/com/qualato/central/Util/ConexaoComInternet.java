/*
 * The connection check each BaseActivity keeps; same test as ConnectionDetector.
 */
package com.qualato.central.Util;

import android.content.Context;

public class ConexaoComInternet extends ConnectionDetector {

    public ConexaoComInternet(Context context) {
        super(context);
    }
}
