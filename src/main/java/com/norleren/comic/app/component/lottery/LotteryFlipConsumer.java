package com.norleren.comic.app.component.lottery;

import a.a.d.e_2;

final class LotteryFlipConsumer implements e_2 {
  private final LotteryFragment fragment;

  LotteryFlipConsumer(LotteryFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Each emission shows a new LotteryFlipFragment, tagged with its simple class name.
   */
  @Override public final void a(Object __) {
    LotteryFlipFragment.newInstance().a(fragment.o(), LotteryFlipFragment.class.getSimpleName());
  }
}
