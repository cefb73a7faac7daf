/*
 * Input masks: "#" in a mask is a slot for one typed character, anything else is a separator
 * inserted as the user types. unmask drops the separators again.
 */
package com.qualato.central.Util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class Mask {

    public static String unmask(String s) {
        return s.replaceAll("[.\\-/() :]", "");
    }

    public static TextWatcher insert(final String mascara, EditText campo) {
        return new Watcher() {
            @Override
            String formatar(String texto) {
                return aplicar(mascara, unmask(texto));
            }
        };
    }

    /** Lays valor into the "#" slots; a separator is written only when a character follows it. */
    static String aplicar(String mascara, String valor) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char m : mascara.toCharArray()) {
            if (i >= valor.length()) {
                break;
            }
            sb.append(m == '#' ? valor.charAt(i++) : m);
        }
        return sb.toString();
    }

    /** Rewrites the field with formatar after each change, ignoring the change it makes itself. */
    abstract static class Watcher implements TextWatcher {
        private boolean atualizando;

        abstract String formatar(String texto);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (atualizando) {
                return;
            }
            String formatado = formatar(s.toString());
            if (!formatado.equals(s.toString())) {
                atualizando = true;
                s.replace(0, s.length(), formatado);
                atualizando = false;
            }
        }
    }
}
