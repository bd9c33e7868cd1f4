package com.norleren.comic.app.component.lottery;

import a.a.d.e_2;

import java.util.List;

final class LotteryListConsumer implements e_2 {
  private final LotteryFragment fragment;

  LotteryListConsumer(LotteryFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Replaces the recommend adapter's whole data set. The emitted value must be a List.
   */
  @Override public final void a(Object list) {
    fragment.recommendAdapter.setNewData((List) list);
  }
}
