/*
 * CPF mask (###.###.###-##) up to eleven digits, CNPJ mask (##.###.###/####-##) beyond.
 */
package com.qualato.central.Util;

import android.text.TextWatcher;
import android.widget.EditText;

public class CpfCnpjMasks {

    public static TextWatcher insert(EditText campo) {
        return new Mask.Watcher() {
            @Override
            String formatar(String texto) {
                // Only digits decide the layout, so separators written earlier don't count: twelve
                // typed digits switch to the CNPJ mask, giving "12.345.678/9012".
                String digitos = texto.replaceAll("\\D", "");
                return Mask.aplicar(digitos.length() > 11 ? "##.###.###/####-##" : "###.###.###-##", digitos);
            }
        };
    }
}
