/*
 * Turns each ViewState from the presenter into changes to the list and status view. It ignores
 * LOADING and any other state. SUCCESS adds or replaces records and sets the empty or content
 * status.
 */
package com.norleren.comic.app.component.accountcenter.record.subscribe;

import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.rx.ViewState;

import java.util.List;

final class SubscribeRecordResultConsumer implements io.reactivex.functions.Consumer<Object> {
  private final SubscribeRecordFragment fragment;
  SubscribeRecordResultConsumer(SubscribeRecordFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public final void accept(Object o) {
    ViewState state = (ViewState) o;
    switch (state.state) {
      case ERROR:
        // Errors show a toast, stop the refresh spinner and mark the load-more as failed.
        ToastUtils.show(fragment.getContext(), state.message);
        fragment.adapter.loadMoreFail();
        fragment.mRefreshLayout.setRefreshing(false);
        return;
      case LOADING:
        return;
      case SUCCESS:
        List records = (List) state.data;
        fragment.adapter.loadMoreComplete();
        // Null data is treated as the end of paging, and the status and spinner are left
        // unchanged.
        if (records == null) {
          fragment.adapter.loadMoreEnd();
          return;
        }
        if (records.isEmpty()) {
          // An empty page shows the empty status only when the adapter reports no items; otherwise
          // the content stays and paging ends.
          if (fragment.adapter.getItemCount() == 0) {
            fragment.mStatusLayout.setStatus(StatusLayout.STATUS_EMPTY);
          } else {
            fragment.mStatusLayout.setStatus(StatusLayout.STATUS_CONTENT);
            fragment.adapter.loadMoreEnd();
          }
        } else {
          fragment.mStatusLayout.setStatus(StatusLayout.STATUS_CONTENT);
          // A running spinner means the page came from a swipe refresh, so it replaces the data.
          // Otherwise it is appended, for example 20 shown plus 10 gives 30.
          if (fragment.mRefreshLayout.isRefreshing()) {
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
