/*
 * Frame that flips from its first child to its second: once inflated, the back child starts turned
 * -90° on Y and transparent, and flip() animates the front to 90° and alpha 0, then the back to 0°
 * and alpha 1.
 */
package com.norleren.comic.app.component.lottery.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class FlipLayout extends FrameLayout {

  private View frontView;
  private View backView;

  public FlipLayout(Context context) {
    this(context, null);
  }

  public FlipLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Clipping is off so children can draw past the layout's bounds and padding while they rotate.
    setClipChildren(false);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setClipToOutline(false);
    }
    setClipToPadding(false);
  }

  public final void flip() {
    frontView.animate()
        .rotationY(90)
        .alpha(0)
        .setDuration(300);
    // The 148 ms delay starts the back's 300 ms turn about halfway into the front's turn.
    backView.animate()
        .rotationY(0)
        .setStartDelay(148)
        .alpha(1)
        .setDuration(300);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    if (getChildCount() != 2 && !isInEditMode()) {
      throw new IllegalStateException("The ClipLayout must be 2 child view.");
    }
    frontView = getChildAt(0);
    backView = getChildAt(1);
    backView.setRotationY(-90);
    backView.setAlpha(0);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }
}
