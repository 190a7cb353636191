// Stand-in for the MPAndroidChart library's PieDataSet (not served by any registry reachable here):
// the slices of a pie with their colours and styling.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    private final List<Integer> colors = new ArrayList<Integer>();
    private float sliceSpace;
    private float selectionShift;
    private MPPointF iconsOffset = new MPPointF();
    private boolean usingSliceColorAsValueLineColor;
    private float valueLinePart1OffsetPercentage;
    private float valueLinePart1Length;
    private float valueLinePart2Length;
    private int valueTextColor = Color.BLACK;
    private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    public List<PieEntry> getValues() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public String getLabel() {
        return label;
    }

    public float getYValueSum() {
        float sum = 0;
        for (PieEntry e : entries) {
            sum += e.getValue();
        }
        return sum;
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        if (colors != null) {
            this.colors.addAll(colors);
        }
    }

    public List<Integer> getColors() {
        return colors;
    }

    /** The colour of slice {@code index}; colours repeat when there are more slices than colours. */
    public int getColor(int index) {
        // An empty colour list gives Color.GRAY in this stub, unlike MPAndroidChart, where the
        // index modulo a size of zero throws ArithmeticException.
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public void setSliceSpace(float sliceSpace) {
        // This stub stores the value as given, while MPAndroidChart limits it to the range 0 to 20
        // dp and converts it to pixels.
        this.sliceSpace = sliceSpace;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setIconsOffset(MPPointF offset) {
        this.iconsOffset = offset;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public void setUsingSliceColorAsValueLineColor(boolean using) {
        this.usingSliceColorAsValueLineColor = using;
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
        this.valueLinePart1OffsetPercentage = percentage;
    }

    public void setValueLinePart1Length(float length) {
        this.valueLinePart1Length = length;
    }

    public void setValueLinePart2Length(float length) {
        this.valueLinePart2Length = length;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setXValuePosition(ValuePosition position) {
        this.xValuePosition = position;
    }

    public ValuePosition getXValuePosition() {
        return xValuePosition;
    }
}
