// Stand-in for the MPAndroidChart library's MPPointF (not served by any registry reachable here):
// a plain float point.
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
