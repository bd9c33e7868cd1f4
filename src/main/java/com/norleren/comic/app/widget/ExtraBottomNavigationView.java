/*
 * Bottom navigation bar that pads its bottom edge by a value set through setWindowBottomInset and
 * lays itself out again when that value or the kept window insets change. With the attribute
 * constructor, incoming window insets go to applyInsets. applyInsets keeps them only while the
 * view fits system windows, and it logs the bottom inset.
 */
package com.norleren.comic.app.widget;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.WindowInsets;

import com.orhanobut.logger.Logger;

public class ExtraBottomNavigationView extends BottomNavigationView {

  private WindowInsetsCompat insets;
  private int bottomInset;

  public ExtraBottomNavigationView(Context context) {
    super(context);
  }

  public ExtraBottomNavigationView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Only the XML-inflation constructor installs the insets listener.
    ViewCompat.setOnApplyWindowInsetsListener(this, (view, insets) -> applyInsets(insets));
  }

  static boolean objectsEqual(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  WindowInsetsCompat applyInsets(final WindowInsetsCompat insets) {
    WindowInsetsCompat newInsets = ViewCompat.getFitsSystemWindows(this) ? insets : null;
    // A relayout is requested only when the kept insets change; either way the incoming insets are
    // returned unchanged.
    if (!objectsEqual(this.insets, newInsets)) {
      this.insets = newInsets;
      if (!isInEditMode()) {
        Logger.d("bottom view inset changed: %s", insets.getSystemWindowInsetBottom());
      }
      requestLayout();
    }
    return insets;
  }

  @Override
  public WindowInsets onApplyWindowInsets(WindowInsets insets) {
    return super.onApplyWindowInsets(insets);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int height = insets == null ? 0 : insets.getSystemWindowInsetBottom();
    // The bottom padding comes from bottomInset; the window inset height read above is only
    // logged.
    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomInset);
    if (!isInEditMode()) {
      Logger.d("bottom view inset:%s",height);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public void setWindowBottomInset(int bottomInset) {
    this.bottomInset = bottomInset;
    requestLayout();
    invalidate();
  }
}
