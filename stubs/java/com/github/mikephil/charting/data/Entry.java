package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting, served by no reachable
 * registry): one value of a chart.
 */
public class Entry {
    private final float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
