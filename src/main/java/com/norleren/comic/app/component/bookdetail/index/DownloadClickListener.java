package com.norleren.comic.app.component.bookdetail.index;

import android.content.DialogInterface;

import kotlin.NotImplementedError;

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
    activity.loadingDialog.message = "正在下载免费和已订阅章节";
    activity.loadingDialog.show();
    throw new NotImplementedError("An operation is not implemented: 下载");
  }
}
