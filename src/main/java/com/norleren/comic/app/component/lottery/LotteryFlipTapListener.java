/*
 * Holds one LotteryFlipFragment, fixed at construction, and closes that fragment whenever a view
 * carrying this listener is clicked.
 */
package com.norleren.comic.app.component.lottery;

import android.view.View;

final class LotteryFlipTapListener implements View.OnClickListener {
  private final LotteryFlipFragment fragment;

  LotteryFlipTapListener(LotteryFlipFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Same as LotteryFlipClickListener: any click calls fragment.dismiss().
   */
  @Override public final void onClick(View __) {
    fragment.dismiss();
  }
}
