// Stand-in for vlayout (com.alibaba.android.vlayout): lays its section out as one column, with
// dividerHeight pixels between items.
package com.alibaba.android.vlayout.layout;

public class LinearLayoutHelper extends BaseLayoutHelper {
    private int mDividerHeight;

    public LinearLayoutHelper() {
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight < 0 ? 0 : dividerHeight;
    }

    @Override
    public int getVGap() {
        return mDividerHeight;
    }
}
