/*
 * When its animator starts, makes the LotteryFlipFragment's info view visible at alpha 0, so the
 * view takes up its layout space while unseen; any later alpha change is left to the animator.
 */
package com.norleren.comic.app.component.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class InfoFadeInListener extends AnimatorListenerAdapter {

    final LotteryFlipFragment fragment;

    InfoFadeInListener(LotteryFlipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        fragment.mInfoView.setVisibility(View.VISIBLE);
        fragment.mInfoView.setAlpha(0);
    }
}
