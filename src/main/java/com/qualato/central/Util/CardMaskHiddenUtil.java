/*
 * Groups a stored card number that comes partly hidden (e.g. "************1234") in fours, keeping
 * the hiding characters.
 */
package com.qualato.central.Util;

import android.text.TextWatcher;
import android.widget.EditText;

public class CardMaskHiddenUtil {

    public static TextWatcher insert(EditText campo) {
        return new Mask.Watcher() {
            @Override
            String formatar(String texto) {
                return Mask.aplicar(CardMaskUtil.MASCARA, texto.replace(" ", ""));
            }
        };
    }
}
