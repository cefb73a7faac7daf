/*
 * Checks whether the stored web service version reaches a given version by removing dots and
 * comparing the strings by locale collation.
 */
package com.qualato.central.Util;

import java.text.Collator;

public class ValidaVersaoWS {

    private String ws_versionAtual;

    public ValidaVersaoWS(String ws_version) {
        this.ws_versionAtual = ws_version;
    }

    public boolean validarVersaoWSMostrarNovosMenus(String ws_versionCompar) {
        if (this.ws_versionAtual == null) {
            return false;
        }
        // The field itself is rewritten, so "1.2.3" stays "123" for later calls.
        this.ws_versionAtual = this.ws_versionAtual.replace(".", "");
        final Collator collator = Collator.getInstance();
        // Only the stored value loses its dots, so ws_versionCompar must be passed without them.
        return collator.compare(this.ws_versionAtual, ws_versionCompar) >= 0;
    }

}
