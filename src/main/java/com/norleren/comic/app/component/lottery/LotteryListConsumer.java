/*
 * Consumer that replaces the recommend adapter's data on the LotteryFragment with each emitted
 * item, which must be a List or the cast throws ClassCastException.
 */
package com.norleren.comic.app.component.lottery;

import io.reactivex.functions.Consumer;

import java.util.List;

final class LotteryListConsumer implements Consumer {
  private final LotteryFragment fragment;

  LotteryListConsumer(LotteryFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object list) {
    fragment.recommendAdapter.setNewData((List) list);
  }
}
