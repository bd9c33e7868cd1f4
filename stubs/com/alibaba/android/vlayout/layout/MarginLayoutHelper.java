// Stand-in for vlayout (com.alibaba.android.vlayout): a LayoutHelper with margins around its section.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Margins only: vlayout's MarginLayoutHelper also keeps padding, set through setPadding, which
 * this stub lacks.
 */
public abstract class MarginLayoutHelper extends LayoutHelper {
    protected int mMarginLeft;
    protected int mMarginTop;
    protected int mMarginRight;
    protected int mMarginBottom;

    public void setMargin(int left, int top, int right, int bottom) {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
    }

    public void setMarginBottom(int bottom) {
        mMarginBottom = bottom;
    }

    @Override
    public int getMarginLeft() {
        return mMarginLeft;
    }

    @Override
    public int getMarginTop() {
        return mMarginTop;
    }

    @Override
    public int getMarginRight() {
        return mMarginRight;
    }

    @Override
    public int getMarginBottom() {
        return mMarginBottom;
    }
}
