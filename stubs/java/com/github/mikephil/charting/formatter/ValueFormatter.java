package com.github.mikephil.charting.formatter;

/*
 * Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting, served by no reachable
 * registry): turns a slice value into its text.
 */
public class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
