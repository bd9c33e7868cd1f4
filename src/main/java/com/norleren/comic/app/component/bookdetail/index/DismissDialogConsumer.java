/*
 * Closes the activity's loading dialog whenever the stream it is subscribed to emits, ignoring the
 * emitted value.
 */
package com.norleren.comic.app.component.bookdetail.index;

final class DismissDialogConsumer implements io.reactivex.functions.Consumer {

  private final BookIndexActivity activity;

  DismissDialogConsumer(BookIndexActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object o) {
    activity.loadingDialog.dismiss();
  }
}
