/*
 * Stand-in for the MPAndroidChart 2.x pie data set: entries, their colours and the value text style.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet {
    private final List<Entry> entries;
    private final String label;
    private int[] colors = {0xFF888888};
    /**
     * Stored only: this PieChart stub draws no value text.
     */
    private int valueTextColor;
    private float valueTextSize;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }


    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}
