/*
 * Pull-to-refresh layout in the primary color that stops intercepting a gesture once it drifts
 * sideways past the touch slop, which leaves horizontal drags to child views.
 */
package com.norleren.comic.app.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.norleren.comic.app.R;

public class CustomSwipeRefresh extends SwipeRefreshLayout {

  private int touchSlop;
  private float downX;

  public CustomSwipeRefresh(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    setColorSchemeResources(R.color.colorPrimary);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // The down position is the reference for the sideways distance checked on each move.
        downX = MotionEvent.obtain(ev).getX();
        break;
      case MotionEvent.ACTION_MOVE:
        float curX = ev.getX();
        // let horizontal drags through to the children
        if (Math.abs(curX - downX) > touchSlop) {
          return false;
        }
        break;
    }
    return super.onInterceptTouchEvent(ev);
  }
}
