package com.github.mikephil.charting.components;

/*
 * Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting, served by no reachable
 * registry). The plain PieChart draws no legend, so these settings are taken and left unused.
 */
public class Legend {
    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    public void setEnabled(boolean enabled) {
    }
}
