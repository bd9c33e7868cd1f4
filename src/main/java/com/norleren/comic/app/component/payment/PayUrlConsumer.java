package com.norleren.comic.app.component.payment;

import a.a.d.e_2;

final class PayUrlConsumer implements e_2 {
  private final PayFragment fragment;

  PayUrlConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The emitted value is a message string, toasted before the dialog closes.
   */
  @Override public final void a(Object code) {
    fragment.showToast((String) code);
    fragment.loadingDialog.dismiss();
  }
}
