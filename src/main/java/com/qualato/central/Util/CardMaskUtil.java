/*
 * Card number mask: digits in groups of four, up to sixteen.
 */
package com.qualato.central.Util;

import android.text.TextWatcher;
import android.widget.EditText;

public class CardMaskUtil {

    static final String MASCARA = "#### #### #### ####";

    public static String unmask(String s) {
        return s.replaceAll("\\D", "");
    }

    public static TextWatcher insert(EditText campo) {
        return new Mask.Watcher() {
            @Override
            String formatar(String texto) {
                return Mask.aplicar(MASCARA, unmask(texto));
            }
        };
    }
}
