package com.norleren.comic.app.component.accountcenter.record.subscribe;

import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.rx.ViewState;

import java.util.List;

/**
 * Updates the list, paging state and status layout from each ViewState on presenter.records.
 */
final class SubscribeRecordResultConsumer implements a.a.d.e_2 {
  private final SubscribeRecordFragment fragment;
  SubscribeRecordResultConsumer(SubscribeRecordFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public final void a(Object o) {
    ViewState state = (ViewState) o;
    switch (state.status) {
      case ERROR:
        // Errors only show a toast; the refresh spinner and load-more state are left as they were.
        ToastUtils.show(fragment.k(), state.message);
        return;
      case LOADING:
        return;
      case SUCCESS:
        List records = (List) state.data;
        fragment.adapter.loadMoreComplete();
        // A null list ends paging without changing the shown rows.
        if (records == null) {
          fragment.adapter.loadMoreEnd();
          return;
        }
        if (records.isEmpty()) {
          // An empty page shows status 1 when the list has no rows; otherwise it shows status 3
          // and ends paging.
          if (fragment.adapter.getItemCount() == 0) {
            fragment.mStatusLayout.setStatus(1);
          } else {
            fragment.mStatusLayout.setStatus(3);
            fragment.adapter.loadMoreEnd();
          }
        } else {
          fragment.mStatusLayout.setStatus(3);
          // During a refresh the page replaces the list; otherwise it is appended.
          if (fragment.mRefreshLayout.b) {
            fragment.adapter.setNewData(records);
          } else {
            fragment.adapter.addData(records);
          }
        }
        fragment.mRefreshLayout.setRefreshing(false);
        return;
      default:
        return;
    }
  }
}
