package com.norleren.comic.app.component.bookdetail.index;

final class DownloadConfirmConsumer implements a.a.d.e_2 {

  private final BookIndexActivity activity;

  DownloadConfirmConsumer(BookIndexActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(Object o) {
    BookIndexActivity activity = this.activity;

    // Downloading starts only from the confirm button, through DownloadClickListener.
    new android.support.v7.app.c_2.a_2(activity).a("提示")
        .b("即将下载本书的免费章节和全部已订阅过的章节，是否下载？")
        .d("取消")
        .a("立即下载", new DownloadClickListener(activity))
        .a()
        .show();
  }
}
