/*
 * Gives a toolbar top padding equal to the status bar height so its content sits below the status
 * bar, keeping the view's other padding.
 */
package com.qualato.central.Util;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ToolbarUtils {

    public static void aplicarPaddingStatusBar(View toolbar) {
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v, insets) -> {
            Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());

            // Top padding is replaced rather than added, so repeated inset passes don't stack.
            v.setPadding(
                    v.getPaddingLeft(),
                    statusBarInsets.top,
                    v.getPaddingRight(),
                    v.getPaddingBottom()
            );

            return insets;
        });

        // Asks for a new inset pass so the padding applies even if insets were dispatched before
        // the listener existed.
        ViewCompat.requestApplyInsets(toolbar);
    }
}
