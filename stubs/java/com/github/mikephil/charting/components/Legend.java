// Stand-in for the MPAndroidChart library's Legend (not served by any registry reachable here).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
