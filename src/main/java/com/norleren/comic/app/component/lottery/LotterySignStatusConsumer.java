/*
 * Consumer that shows a User's check-in state on the LotteryFragment: the status text picks one of
 * two labels and the button is enabled only while getCheckedIn() is false.
 */
package com.norleren.comic.app.component.lottery;

import io.reactivex.functions.Consumer;

import com.norleren.comic.domain.model.User;

final class LotterySignStatusConsumer implements Consumer {
  private final LotteryFragment fragment;

  LotterySignStatusConsumer(LotteryFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object user) {
    final boolean checkIn = ((User) user).getCheckedIn();

    fragment.mStatusTextView.setText(checkIn ? "已签到" : "签到");
    fragment.mButton.setEnabled(!checkIn);
  }
}
