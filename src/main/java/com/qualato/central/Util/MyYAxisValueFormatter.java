/*
 * Labels the usage chart's Y axis with the value and its unit letter, e.g. "12,5 M" for
 * Megabits/s.
 */
package com.qualato.central.Util;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MyYAxisValueFormatter implements YAxisValueFormatter {

    private final DecimalFormat formato = new DecimalFormat("#,##0.#", new DecimalFormatSymbols(new Locale("pt", "BR")));
    private final String unidade;

    public MyYAxisValueFormatter(String unidade) {
        this.unidade = unidade;
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return formato.format(value) + " " + unidade;
    }
}
