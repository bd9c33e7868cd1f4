/*
 * On each emitted event, builds and shows a confirmation dialog. Its negative button has no
 * listener and just closes the dialog. Its positive button is handled by DownloadClickListener,
 * which opens the download choice for the book.
 */
package com.norleren.comic.app.component.bookdetail.index;

final class DownloadConfirmConsumer implements io.reactivex.functions.Consumer {

  private final BookIndexActivity activity;

  DownloadConfirmConsumer(BookIndexActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object o) {
    BookIndexActivity activity = this.activity;

    new android.support.v7.app.AlertDialog.Builder(activity).setTitle("提示")
        .setMessage("即将下载本书的免费章节和全部已订阅过的章节，是否下载？")
        .setNegativeButton("取消", null)
        .setPositiveButton("立即下载", new DownloadClickListener(activity))
        .create()
        .show();
  }
}
