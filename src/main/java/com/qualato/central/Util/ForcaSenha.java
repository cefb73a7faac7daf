/*
 * Rates a password as "Fraca", "Media", "Forte" or "Excelente" (null when empty). One point each
 * for lower case, upper case, digits, symbols and a length of ten or more; below the minimum
 * length it is always "Fraca". tipo 0 (sign-up) asks for at least 6 characters, tipo 1 (changing
 * an existing password) for at least 8.
 */
package com.qualato.central.Util;

public class ForcaSenha {

    public String forcaDaSenha(String senha, int tipo) {
        if (senha == null || senha.isEmpty()) {
            return null;
        }
        if (senha.length() < (tipo == 1 ? 8 : 6)) {
            return "Fraca";
        }
        int pontos = 0;
        if (senha.matches(".*[a-z].*")) pontos++;
        if (senha.matches(".*[A-Z].*")) pontos++;
        if (senha.matches(".*\\d.*")) pontos++;
        if (senha.matches(".*[^a-zA-Z0-9].*")) pontos++;
        if (senha.length() >= 10) pontos++;

        if (pontos <= 1) {
            return "Fraca";
        } else if (pontos == 2) {
            return "Media";
        } else if (pontos == 3) {
            return "Forte";
        }
        return "Excelente";
    }
}
