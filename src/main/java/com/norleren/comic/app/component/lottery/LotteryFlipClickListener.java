package com.norleren.comic.app.component.lottery;

import android.view.View;

final class LotteryFlipClickListener implements View.OnClickListener {
  private final LotteryFlipFragment fragment;

  LotteryFlipClickListener(LotteryFlipFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Any click calls fragment.dismiss(). Which view was clicked is ignored.
   */
  @Override public final void onClick(View __) {
    fragment.dismiss();
  }
}
