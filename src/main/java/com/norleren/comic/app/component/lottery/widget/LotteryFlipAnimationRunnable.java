/*
 * Gathers every child of a LotteryFlipLayout onto the position of child 1 over 500 ms, fading out
 * all but the child at index, then reports the end through the layout's endFlipListener when one
 * is set.
 */
package com.norleren.comic.app.component.lottery.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class LotteryFlipAnimationRunnable implements Runnable {
  private final LotteryFlipLayout layout;
  private final int index;

  public LotteryFlipAnimationRunnable(LotteryFlipLayout layout, int index) {
    this.layout = layout;
    this.index = index;
  }

  @Override public final void run() {
    // Child 1 is the target, so the layout needs at least two children.
    float centerViewX = layout.getChildAt(1).getX();
    float centerViewY = layout.getChildAt(1).getY();
    AnimatorSet animatorSet = new AnimatorSet();
    List<Animator> animators = new ArrayList<>();
    for (int i = 0, len = layout.getChildCount(); i < len; i++) {
      View v = layout.getChildAt(i);
      // Single-value ofFloat animates from the current translation to the offset; for example,
      // target x 200 and child x 0 give translationX 200.
      ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX",
          centerViewX - v.getX());
      ObjectAnimator animatorY = ObjectAnimator.ofFloat(v, "translationY",
          centerViewY - v.getY());
      if (i != index) {
        animators.add(ObjectAnimator.ofFloat(v, "alpha", v.getAlpha(), 0));
      }
      animators.add(animator);
      animators.add(animatorY);
    }
    animatorSet.playTogether(animators);
    animatorSet.setDuration(500);
    animatorSet.addListener(new AnimatorListenerAdapter() {
      // Fires once, after every animator in the set has ended.
      @Override public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (layout.endFlipListener != null) {
          layout.endFlipListener.onEndFlip();
        }
      }
    });
    animatorSet.start();
  }
}
