// Stand-in for the MPAndroidChart library's ValueFormatter (not served by any registry reachable
// here): turns a value drawn on a chart into text.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
