package com.norleren.comic.app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A ViewPager that does not swipe: pages change only through its tabs (setCurrentItem), and
 * without the sliding animation.
 */
public class NoScrollViewPager extends ScrollableViewPager {

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollable(false);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
