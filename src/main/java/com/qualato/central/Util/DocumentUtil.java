/*
 * Check-digit validation of Brazilian documents: CPF (isValidSsn, 11 digits) and CNPJ
 * (isValidTin, 14 digits). Separators are ignored; a run of one repeated digit is invalid.
 */
package com.qualato.central.Util;

public class DocumentUtil {

    private static final int[] PESOS_CPF = {11, 10, 9, 8, 7, 6, 5, 4, 3, 2};
    private static final int[] PESOS_CNPJ = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};

    public static boolean isValidSsn(String cpf) {
        return valido(cpf, 11, PESOS_CPF);
    }

    public static boolean isValidTin(String cnpj) {
        return valido(cnpj, 14, PESOS_CNPJ);
    }

    private static boolean valido(String documento, int tamanho, int[] pesos) {
        if (documento == null) {
            return false;
        }
        String d = documento.replaceAll("\\D", "");
        if (d.length() != tamanho || d.matches("(\\d)\\1*")) {
            return false;
        }
        return digito(d, tamanho - 2, pesos) == d.charAt(tamanho - 2) - '0'
                && digito(d, tamanho - 1, pesos) == d.charAt(tamanho - 1) - '0';
    }

    /** Check digit for the first n digits, with the last n weights. */
    private static int digito(String d, int n, int[] pesos) {
        int soma = 0;
        for (int i = 0; i < n; i++) {
            soma += (d.charAt(i) - '0') * pesos[pesos.length - n + i];
        }
        int resto = soma % 11;
        return resto < 2 ? 0 : 11 - resto;
    }
}
