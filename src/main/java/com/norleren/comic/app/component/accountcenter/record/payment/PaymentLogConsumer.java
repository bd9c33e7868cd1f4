/*
 * Applies each payment-record ViewState to PaymentLogFragment. A SUCCESS page updates the adapter,
 * status layout and load-more footer, an ERROR shows a toast and marks the load as failed, and
 * LOADING changes nothing.
 */
package com.norleren.comic.app.component.accountcenter.record.payment;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.domain.model.Order;
import com.norleren.comic.rx.ViewState;

import java.util.List;

final class PaymentLogConsumer implements Consumer<ViewState> {

  private final PaymentLogFragment fragment;

  PaymentLogConsumer(PaymentLogFragment fragment) {this.fragment = fragment;}

  @Override
  public void accept(ViewState viewState) {
    PaymentLogFragment fragment = this.fragment;
    switch (viewState.state) {
      case SUCCESS:
        @SuppressWarnings("unchecked") List<Order> data = (List<Order>) viewState.data;
        // The pending load-more is marked complete before any branch, so every SUCCESS ends it,
        // even one with null data.
        fragment.adapter.loadMoreComplete();
        // Null data counts as the end of the list: load-more stops and the status layout is left
        // as it is.
        if (null == data) {
          fragment.adapter.loadMoreEnd();
          return;
        }
        else if (data.isEmpty()) {
          // An empty page on an empty list shows the empty state; after earlier pages it only ends
          // paging.
          if (0 == fragment.adapter.getItemCount()) {
            fragment.mStatusLayout.setStatus(StatusLayout.STATUS_EMPTY);
          }
          else {
            fragment.mStatusLayout.setStatus(StatusLayout.STATUS_CONTENT);
            fragment.adapter.loadMoreEnd();
          }
        }
        else {
          fragment.mStatusLayout.setStatus(StatusLayout.STATUS_CONTENT);
          // While mRefreshLayout is refreshing, the page replaces the list. Otherwise it is appended
          // after the existing orders.
          if (fragment.mRefreshLayout.isRefreshing()) {
            fragment.adapter.setNewData(data);
          }
          else {
            fragment.adapter.addData(data);
          }
        }
        fragment.mRefreshLayout.setRefreshing(false);
        break;
      case ERROR:
        ToastUtils.showToast(fragment.getContext(), viewState.message);
        // loadMoreFail keeps the rows already shown and lets the footer offer the load again.
        fragment.adapter.loadMoreFail();
        fragment.mRefreshLayout.setRefreshing(false);
        break;
      case LOADING:
        break;
    }
  }
}
