/*
 * Click listener that sends every click to the host activity's back handling, reached through the
 * LotteryFragment given at construction.
 */
package com.norleren.comic.app.component.lottery;

import android.view.View;

final class LotteryBackClickListener implements View.OnClickListener {
  private final LotteryFragment fragment;

  LotteryBackClickListener(LotteryFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Any click calls onBackPressed() on whatever fragment.requireActivity() returns.
   */
  @Override public final void onClick(View __) {
    // requireActivity() throws IllegalStateException when the fragment is not attached to an
    // activity.
    fragment.requireActivity().onBackPressed();
  }
}
