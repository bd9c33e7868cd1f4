/*
 * CoordinatorLayout behavior that slides its child up by its own height while nested content
 * consumes positive vertical scroll, and back to zero on negative scroll. onLayoutChild records
 * that height, and onNestedScroll starts a 300 ms animation only when the direction changes.
 */
package com.norleren.comic.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class HeaderScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

  private int headerHeight;
  /**
   * The last direction acted on: 0 before any scroll, 1 for shown and 2 for hidden.
   */
  private int scrollState;

  public HeaderScrollBehavior() {
  }

  public HeaderScrollBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void showHeader(View view) {
    view.clearAnimation();
    view.animate().translationY(0f).setDuration(300);
  }

  private void hideHeader(View view) {
    view.clearAnimation();
    view.animate().translationY(-headerHeight).setDuration(300);
  }

  @Override
  public void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target,
      int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    // Only consumed vertical distance counts; a scroll step that consumes no vertical distance
    // leaves the header where it is.
    int dir = 3; // stop
    if (dyConsumed > 0) {
      dir = 2; // up
    } else if (dyConsumed < 0) {
      dir = 1; // down
    }
    if (dir == 3) {
      return;
    }
    // Steps in the same direction are skipped, so a running animation is not restarted. Example:
    // dy 12 while shown hides the header, a following dy 5 changes nothing, and dy -3 then shows
    // it.
    if (dir != scrollState) {
      switch (dir) {
        case 1:
          scrollState = 1;
          showHeader(child);
          break;
        case 2:
          scrollState = 2;
          hideHeader(child);
          break;
        default:
          break;
      }
    }
  }

  @Override
  public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
    headerHeight = child.getHeight();
    return super.onLayoutChild(parent, child, layoutDirection);
  }

  @Override
  public boolean getInsetDodgeRect(CoordinatorLayout parent, V child, Rect rect) {
    return super.getInsetDodgeRect(parent, child, rect);
  }

  @Override
  public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild,
      View target, int nestedScrollAxes) {
    // Accepts only a purely vertical scroll; a mask that also includes the horizontal axis is
    // declined.
    return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
  }

  @Override
  public boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
    return super.onDependentViewChanged(parent, child, dependency);
  }

  @Override
  public void onDependentViewRemoved(CoordinatorLayout parent, V child, View view) {
    super.onDependentViewRemoved(parent, child, view);
  }
}
