// Stand-in for vlayout (com.alibaba.android.vlayout): a LayoutHelper with a background colour painted
// behind its section.
package com.alibaba.android.vlayout.layout;

public abstract class BaseLayoutHelper extends MarginLayoutHelper {
    protected int mBgColor;

    public void setBgColor(int bgColor) {
        mBgColor = bgColor;
    }

    @Override
    public int getBgColor() {
        return mBgColor;
    }
}
