/*
 * Consumer that ignores the emitted item and opens a new LotteryFlipFragment through the
 * LotteryFragment's child fragment manager, tagged with that class's simple name.
 */
package com.norleren.comic.app.component.lottery;

import io.reactivex.functions.Consumer;

final class LotteryFlipConsumer implements Consumer {
  private final LotteryFragment fragment;

  LotteryFlipConsumer(LotteryFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object __) {
    LotteryFlipFragment.newInstance().show(fragment.getChildFragmentManager(), LotteryFlipFragment.class.getSimpleName());
  }
}
