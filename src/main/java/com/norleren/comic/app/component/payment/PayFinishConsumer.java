package com.norleren.comic.app.component.payment;

import a.a.d.e_2;

final class PayFinishConsumer implements e_2 {
  private final PayFragment fragment;

  PayFinishConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Always dismisses the loading dialog. Only when autoBack is set does it also call finish() on
   * fragment.m().
   */
  @Override public final void a(Object __) {
    fragment.loadingDialog.dismiss();
    if (fragment.autoBack) {
      fragment.m().finish();
    }
  }
}
