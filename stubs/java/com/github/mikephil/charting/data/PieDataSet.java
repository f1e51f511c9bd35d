package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting, served by no reachable
 * registry): the slices and their colours. The plain drawing ignores the text colour, the slice
 * space and the selection shift.
 */

import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    /** The colour of slice index, repeating the list as the library does. */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setValueTextColor(int color) {
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}
