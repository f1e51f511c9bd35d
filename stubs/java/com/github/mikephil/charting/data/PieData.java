package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting, served by no reachable
 * registry): holds the one data set of a pie. Values are not drawn, so text size and formatter
 * are taken and left unused.
 */

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {
    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextSize(float size) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }
}
