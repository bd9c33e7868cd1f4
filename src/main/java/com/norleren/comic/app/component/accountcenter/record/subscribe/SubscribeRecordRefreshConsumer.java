/*
 * On each swipe refresh, empties the list, shows the loading status, turns load more back on and
 * drops the presenter's pending work, then requests the first page at offset "0".
 */
package com.norleren.comic.app.component.accountcenter.record.subscribe;

import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.presentation.presenter.record.ShelfRecordPresenter;

final class SubscribeRecordRefreshConsumer implements io.reactivex.functions.Consumer<Object> {
  private final SubscribeRecordFragment fragment;
  SubscribeRecordRefreshConsumer(SubscribeRecordFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public final void accept(
      Object o) {
    // The refresh spinner stays on here, and SubscribeRecordResultConsumer reads isRefreshing() to
    // replace the data and then hides it.
    fragment.adapter.getData().clear();
    fragment.adapter.notifyDataSetChanged();
    fragment.mStatusLayout.setStatus(StatusLayout.STATUS_LOADING);
    fragment.adapter.setEnableLoadMore(true);
    ShelfRecordPresenter presenter = fragment.presenter;
    presenter.getDisposables().clear();
    presenter.loadRecords("0");
  }
}
