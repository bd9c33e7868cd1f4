/*
 * Turns a tap on a banner page into a callback carrying that item's value. The holder's row is
 * read at tap time, not when the listener is created.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.widget;

import android.view.View;

final class BannerClickListener implements View.OnClickListener {

  private final BannerView.BannerAdapter adapter;
  private final BannerView.BannerHolder holder;

  BannerClickListener(BannerView.BannerAdapter adapter, BannerView.BannerHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view) {
    BannerView.BannerAdapter ad = adapter;
    BannerView.BannerHolder h = holder;
    if (ad.listener != null) {
      int position = h.getAdapterPosition();
      // A negative position means the holder is not bound to a row, so the tap is dropped.
      if (position < 0) {
        return;
      }
      // The adapter reports Integer.MAX_VALUE rows, so the row is folded onto the real list. With
      // 3 items, row 1073741825 maps to item 2.
      position %= ad.items.size();
      BannerView.BannerItem<Object> item = ad.items.get(position);
      ad.listener.onItemClick(item.getValue());
    }
  }
}
