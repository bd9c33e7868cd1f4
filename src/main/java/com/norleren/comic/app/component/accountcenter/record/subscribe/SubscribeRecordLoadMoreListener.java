package com.norleren.comic.app.component.accountcenter.record.subscribe;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Asks for the next page by offset, using the fragment's presenter and adapter.
 */
final class SubscribeRecordLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
  private final SubscribeRecordFragment fragment;
  SubscribeRecordLoadMoreListener(SubscribeRecordFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public final void onLoadMoreRequested() {
    // the next page starts at the number of records already loaded
    fragment.presenter.loadRecords(String.valueOf(fragment.adapter.getData().size()));
  }
}
