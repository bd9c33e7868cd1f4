/*
 * Keeps horizontal swipes inside the carousel list by telling its parent not to intercept them,
 * and hands vertical moves back to the parent.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * 拦截滑动的横向RecyclerView
 */
public final class InterceptRecyclerView extends RecyclerView {


  public InterceptRecyclerView(Context context) {
    super(context, null, 0);
  }

  private int lastX = 0;
  private int lastY = 0;

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {

    int x = (int) event.getX();
    int y = (int) event.getY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        // Deltas are measured from the previous event, because lastX and lastY update after every
        // event. A move of 5 px right and 3 px up stays with this view, and a tie goes to the
        // parent.
        int deltaX = x - lastX;
        int deltaY = y - lastY;
        if (Math.abs(deltaX) > Math.abs(deltaY)) {
          getParent().requestDisallowInterceptTouchEvent(true);
          break;
        }
        // vertical move: let the parent intercept
      case MotionEvent.ACTION_UP:
        getParent().requestDisallowInterceptTouchEvent(false);
        break;
      default:
        break;
    }
    lastX = x;
    lastY = y;
    return super.dispatchTouchEvent(event);
  }
}
