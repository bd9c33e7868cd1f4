package com.norleren.comic.app.component.bookdetail.index;

final class DismissDialogConsumer implements a.a.d.e_2 {

  private final BookIndexActivity activity;

  DismissDialogConsumer(BookIndexActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(Object o) {
    // Hides the shared loading dialog whatever the event carries.
    activity.loadingDialog.dismiss();
  }
}
