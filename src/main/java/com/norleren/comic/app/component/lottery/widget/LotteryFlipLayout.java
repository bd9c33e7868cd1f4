/*
 * GridFlowLayout that holds an optional flip-end callback; the field is package-private so
 * LotteryFlipAnimationRunnable can read it and call onEndFlip when its animation ends, and it
 * stays null until set.
 */
package com.norleren.comic.app.component.lottery.widget;

import android.content.Context;
import android.util.AttributeSet;

import elritix.io.component.widget.GridFlowLayout;

public class LotteryFlipLayout extends GridFlowLayout {

  OnEndFlipListener endFlipListener;

  public LotteryFlipLayout(Context context) {
    super(context);
  }

  public LotteryFlipLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setOnEndFlipListener(OnEndFlipListener endFlipListener) {
    this.endFlipListener = endFlipListener;
  }

  public interface OnEndFlipListener {
    void onEndFlip();
  }
}
