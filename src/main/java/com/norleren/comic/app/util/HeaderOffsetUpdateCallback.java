/*
 * Forwards each list-diff change to the adapter after shifting positions by its current header
 * count, so list positions line up with adapter positions that include the headers.
 */
package com.norleren.comic.app.util;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 列表更新回调：通知适配器前先把位置加上BaseQuickAdapter的头部数量。<br>
 * 这里的adapter需要传BaseQuickAdapter的实例，而非RecyclerView.Adapter的实例。
 */

public final class HeaderOffsetUpdateCallback implements android.support.v7.util.ListUpdateCallback {
  private BaseQuickAdapter adapter;
  public HeaderOffsetUpdateCallback(BaseQuickAdapter adapter) {
    this.adapter = adapter;
  }
  @Override public final void onInserted(int position, int count) {
    // The header count is read on every call; with one header, an insert at list position 0 is
    // notified at adapter position 1.
    adapter.notifyItemRangeInserted(position + adapter.getHeaderLayoutCount(), count);
  }
  @Override public final void onChanged(int position, int count, Object payload) {
    adapter.notifyItemRangeChanged(position + adapter.getHeaderLayoutCount(), count, payload);
  }
  @Override public final void onRemoved(int position, int count) {
    adapter.notifyItemRangeRemoved(position + adapter.getHeaderLayoutCount(), count);
  }
  @Override public final void onMoved(int fromPosition, int toPosition) {
    adapter.notifyItemMoved(fromPosition + adapter.getHeaderLayoutCount(), toPosition + adapter.getHeaderLayoutCount());
  }
}
