/*
 * Consumer that takes an order sign String, dismisses the PayFragment's loading dialog, then
 * starts AlipayActivity with that sign using the fragment's attached context.
 */
package com.norleren.comic.app.component.payment;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.thirdpart.alipay.AlipayActivity;

final class PayAlipayConsumer implements Consumer {
  private final PayFragment fragment;

  PayAlipayConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object orderSign) {
    String sign = (String) orderSign;
    fragment.loadingDialog.dismiss();
    AlipayActivity.start(fragment.requireContext(), sign);
  }
}
