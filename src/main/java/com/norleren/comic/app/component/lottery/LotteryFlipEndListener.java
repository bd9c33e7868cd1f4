/*
 * Reacts to the end of a LotteryFlipLayout flip by swapping the banner image on the
 * LotteryFlipFragment and fading its info view in; LotteryFlipAnimationRunnable calls onEndFlip
 * once its animator set ends.
 */
package com.norleren.comic.app.component.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.norleren.comic.R;
import com.norleren.comic.app.component.lottery.widget.LotteryFlipLayout;

final class LotteryFlipEndListener implements LotteryFlipLayout.OnEndFlipListener {
  private final LotteryFlipFragment fragment;

  LotteryFlipEndListener(LotteryFlipFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onEndFlip() {
    fragment.mBannerView.setImageResource(R.drawable.img_lottery_congratulation);
    fragment.mInfoView.animate()
        .setDuration(300)
        .alpha(1)
        .setListener(new AnimatorListenerAdapter() {
          // The view becomes visible only when the 300 ms fade to alpha 1 starts, not before it.
          @Override public void onAnimationStart(Animator animation) {
            fragment.mInfoView.setVisibility(View.VISIBLE);
          }
        });
  }
}
