package com.norleren.comic.app.component.bookdetail.index;

import android.content.DialogInterface;

import com.norleren.comic.app.component.download.DownloadChoiceDialog;

/**
 * Confirm handler of the download dialog.
 */
final class DownloadClickListener implements DialogInterface.OnClickListener {

  private final BookIndexActivity activity;

  DownloadClickListener(BookIndexActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    BookIndexActivity activity = this.activity;

    // The message is set before show so the dialog opens with this text.
    // Opens the download choice (next 10/20/50/all) for this book.
    DownloadChoiceDialog.newInstance(activity.bookId, 0).showIn(activity.getSupportFragmentManager());
  }
}
