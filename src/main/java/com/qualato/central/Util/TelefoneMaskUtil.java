/*
 * Phone mask: (##) ####-#### up to ten digits, (##) #####-#### for eleven (mobile).
 */
package com.qualato.central.Util;

import android.text.TextWatcher;
import android.widget.EditText;

public class TelefoneMaskUtil {

    public static TextWatcher insert(EditText campo) {
        return new Mask.Watcher() {
            @Override
            String formatar(String texto) {
                // Only digits decide the layout: ten give "(11) 2345-6789", and an eleventh
                // switches to "(11) 92345-6789". Separators appear only as digits follow them.
                String digitos = texto.replaceAll("\\D", "");
                return Mask.aplicar(digitos.length() > 10 ? "(##) #####-####" : "(##) ####-####", digitos);
            }
        };
    }
}
