// Stand-in for the MPAndroidChart library's chart components (not served by any registry reachable
// here): a part of a chart (legend, description) that can be switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
