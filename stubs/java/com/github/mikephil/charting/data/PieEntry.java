// Stand-in for the MPAndroidChart library's PieEntry (not served by any registry reachable here):
// one slice, a value and its label.
package com.github.mikephil.charting.data;

public class PieEntry {
    private float value;
    private String label;

    public PieEntry(float value) {
        this(value, null);
    }

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "PieEntry(" + label + ", " + value + ")";
    }
}
