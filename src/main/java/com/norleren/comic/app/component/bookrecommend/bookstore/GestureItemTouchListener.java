/*
 * Turns touches on a RecyclerView into item taps through a GestureDetector. onInterceptTouchEvent
 * builds a detector for the RecyclerView it receives and stores that view in the field the gesture
 * callbacks read. It feeds the detector only events that land on a clickable or long-clickable
 * child. A single tap-up is resolved to the child's view holder and adapter position and passed to
 * onItemClick, which subclasses override.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {
  private GestureDetectorCompat gestureDetector;

  RecyclerView recyclerView;

  private GestureDetector.OnGestureListener gestureListener =
      new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
          // find the child at this position
          View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
          // A tap in a gap between children reports the tap as not handled and calls no callback.
          if (child == null) {
            return false;
          }
          RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
          // The position can be RecyclerView.NO_POSITION while the adapter is changing; it is
          // passed on as is.
          int position = viewHolder.getAdapterPosition();
          onItemClick(viewHolder, position);
          return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
          // find the child at this position
          View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
          if (child != null) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
            int position = viewHolder.getAdapterPosition();
          }
        }
      };

  protected void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {}

  @Override
  public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    // A new detector is made only when a different RecyclerView shows up, so one detector keeps
    // its gesture state across the events of a gesture.
    if (recyclerView != rv) {
      gestureDetector = new GestureDetectorCompat(rv.getContext(), gestureListener);
      gestureDetector.setIsLongpressEnabled(true);
      recyclerView = rv;
    }

    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
    if (child != null && (child.isClickable() || child.isLongClickable())) {
      gestureDetector.onTouchEvent(e);
    }

    return false;
  }

  @Override
  public final void onTouchEvent(RecyclerView rv, MotionEvent e) {
    gestureDetector.onTouchEvent(e);
  }
}
