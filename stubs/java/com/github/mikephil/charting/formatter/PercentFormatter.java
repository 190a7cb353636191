// Stand-in for the MPAndroidChart library's PercentFormatter (not served by any registry reachable
// here): writes a slice's value with one decimal, as a percentage when the chart shows percentages.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart chart;

    public PercentFormatter() {
        this(null);
    }

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    @Override
    public String getFormattedValue(float value) {
        String text = format.format(value);
        return chart == null || chart.isUsePercentValuesEnabled() ? text + " %" : text;
    }
}
