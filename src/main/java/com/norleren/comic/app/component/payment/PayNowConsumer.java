/*
 * Consumer that starts NowPayActivity with the emitted order sign, using the PayFragment's
 * context; the item must be a String and the fragment attached.
 */
package com.norleren.comic.app.component.payment;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.thirdpart.nowpay.NowPayActivity;

final class PayNowConsumer implements Consumer {
  private final PayFragment fragment;

  PayNowConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object orderSign) {
    NowPayActivity.start(fragment.requireContext(), (String) orderSign);
  }
}
