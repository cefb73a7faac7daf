/*
 * Converts values between the server's formats (yyyy-MM-dd, yyyy-MM-dd HH:mm:ss) and the pt-BR
 * forms the screens show.
 */
package com.qualato.central.Util;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Formatter {

    private static final Locale PT_BR = new Locale("pt", "BR");

    /** "2024-03-05" to "05/03/2024"; text that is not a server date is returned unchanged. */
    public static String convertToAppDate(String data) {
        try {
            return converter(data, "yyyy-MM-dd", "dd/MM/yyyy");
        } catch (ParseException | NullPointerException e) {
            return data;
        }
    }

    /** 1234.5 to "R$ 1.234,50". */
    public static String formatDecimal(double valor) {
        return NumberFormat.getCurrencyInstance(PT_BR).format(valor);
    }

    /** "2024-03-05 14:30:00" to "05/03/2024 às 14:30". */
    public static String formataDataHoraExibicao(String dataHora) throws ParseException {
        return converter(dataHora, "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy 'às' HH:mm");
    }

    /** "05/03/2024" to "2024-03-05". */
    public static String formataDataBanco(String data) throws ParseException {
        return converter(data, "dd/MM/yyyy", "yyyy-MM-dd");
    }

    private static String converter(String valor, String de, String para) throws ParseException {
        SimpleDateFormat entrada = new SimpleDateFormat(de, PT_BR);
        entrada.setLenient(false);
        return new SimpleDateFormat(para, PT_BR).format(entrada.parse(valor));
    }
}
