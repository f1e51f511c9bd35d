package com.github.mikephil.charting.listener;

/*
 * Stand-in for MPAndroidChart's OnChartValueSelectedListener (com.github.mikephil.charting, served by
 * no reachable registry): what PieChart calls when a slice is tapped.
 */

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
