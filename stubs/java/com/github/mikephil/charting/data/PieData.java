// Stand-in for the MPAndroidChart library's PieData (not served by any registry reachable here):
// the data a pie chart shows (one data set) and how its values are written.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {
    private final PieDataSet dataSet;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;
    private boolean drawValues = true;
    private ValueFormatter valueFormatter;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public int getEntryCount() {
        return dataSet == null ? 0 : dataSet.getEntryCount();
    }

    public float getYValueSum() {
        return dataSet == null ? 0 : dataSet.getYValueSum();
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
        if (dataSet != null) {
            dataSet.setValueTextColor(color);
        }
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * Unlike setValueTextColor, this is kept here only. In the library, text size, draw-values and
     * the formatter are passed on to the data sets too.
     */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
