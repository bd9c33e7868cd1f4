package com.norleren.comic.app.component.payment;

import a.a.d.e_2;

import com.norleren.comic.app.thirdpart.alipay.AlipayActivity;

final class PayAlipayConsumer implements e_2 {
  private final PayFragment fragment;

  PayAlipayConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The emitted value must be the order sign string. The dialog closes before AlipayActivity
   * starts.
   */
  @Override public final void a(Object orderSign) {
    String sign = (String) orderSign;
    fragment.loadingDialog.dismiss();
    AlipayActivity.start(fragment.k(), sign);
  }
}
