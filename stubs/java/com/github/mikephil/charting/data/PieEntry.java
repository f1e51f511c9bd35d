package com.github.mikephil.charting.data;

/*
 * Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting, served by no reachable
 * registry): one slice's value. The label is not drawn (the app turns slice text off).
 */
public class PieEntry extends Entry {
    public PieEntry(float value, String label) {
        super(value);
    }
}
