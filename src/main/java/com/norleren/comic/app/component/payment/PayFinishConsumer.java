package com.norleren.comic.app.component.payment;

import io.reactivex.functions.Consumer;

final class PayFinishConsumer implements Consumer {
  private final PayFragment fragment;

  PayFinishConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Always dismisses the loading dialog. Only when autoBack is set does it also call finish() on
   * fragment.requireActivity().
   */
  @Override public final void accept(Object __) {
    fragment.loadingDialog.dismiss();
    if (fragment.autoBack) {
      fragment.requireActivity().finish();
    }
  }
}
