/*
 * Converts date strings from one SimpleDateFormat pattern to another, or formats a Date with one
 * pattern, using the device's default locale and time zone.
 */
package com.qualato.central.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatterHelper {

    public static String formatDate(String data, String formatoEntrada, String formatoSaida) throws ParseException {
        // Fresh formatters on each call mean no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat formatoEntradaData = new SimpleDateFormat(formatoEntrada);
        SimpleDateFormat formatoSaidaData = new SimpleDateFormat(formatoSaida);

        // parse reads from the start of the string and throws ParseException when no prefix
        // matches; any text after a match is ignored.
        Date dataObjeto = formatoEntradaData.parse(data);

        return formatoSaidaData.format(dataObjeto);
    }

    public static String formatDate(Date data, String formatoSaida) {
        SimpleDateFormat format = new SimpleDateFormat(formatoSaida);
        return format.format(data);
    }
}
