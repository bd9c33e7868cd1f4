// Stand-in for vlayout (com.alibaba.android.vlayout): how one DelegateAdapter section is laid out by
// VirtualLayoutManager: its column count, gaps, margins and background. The manager sets the
// section's range of adapter positions.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
    private int start = 0;
    private int itemCount = 0;

    /** The adapter positions [start, start + itemCount) this helper lays out. */
    public void setRange(int start, int itemCount) {
        this.start = start;
        this.itemCount = itemCount;
    }

    public int getStart() {
        return start;
    }

    public int getItemCount() {
        return itemCount;
    }

    /** Columns per row. */
    public int getSpanCount() {
        return 1;
    }

    /** Whether the items of an incomplete last row share its whole width. */
    public boolean isAutoExpand() {
        return true;
    }

    public int getHGap() {
        return 0;
    }

    public int getVGap() {
        return 0;
    }

    public int getMarginLeft() {
        return 0;
    }

    public int getMarginTop() {
        return 0;
    }

    public int getMarginRight() {
        return 0;
    }

    public int getMarginBottom() {
        return 0;
    }

    /** 0 = none. */
    public int getBgColor() {
        return 0;
    }
}
