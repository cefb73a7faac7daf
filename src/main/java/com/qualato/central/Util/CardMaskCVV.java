/*
 * Security code mask: digits only, at most four.
 */
package com.qualato.central.Util;

import android.text.TextWatcher;
import android.widget.EditText;

public class CardMaskCVV {

    public static TextWatcher insert(EditText campo) {
        return new Mask.Watcher() {
            @Override
            String formatar(String texto) {
                // Every non-digit is stripped first, so pasting "12a3" leaves "123" for the mask.
                return Mask.aplicar("####", texto.replaceAll("\\D", ""));
            }
        };
    }
}
