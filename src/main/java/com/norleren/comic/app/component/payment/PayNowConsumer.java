package com.norleren.comic.app.component.payment;

import a.a.d.e_2;

import com.norleren.comic.app.thirdpart.nowpay.NowPayActivity;

final class PayNowConsumer implements e_2 {
  private final PayFragment fragment;

  PayNowConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The emitted value must be the order sign string. Unlike the other pay consumers, this leaves
   * the loading dialog open.
   */
  @Override public final void a(Object orderSign) {
    NowPayActivity.start(fragment.k(), (String) orderSign);
  }
}
