/*
 * Consumer that shows the emitted String as a toast on the PayFragment, then dismisses its loading
 * dialog.
 */
package com.norleren.comic.app.component.payment;

import io.reactivex.functions.Consumer;

final class PayUrlConsumer implements Consumer {
  private final PayFragment fragment;

  PayUrlConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object code) {
    fragment.showToast((String) code);
    fragment.loadingDialog.dismiss();
  }
}
