/*
 * Asks for the next page of payment orders, using the id of the last order in the adapter as the
 * cursor.
 */
package com.norleren.comic.app.component.accountcenter.record.payment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleren.comic.domain.model.Order;

import java.util.List;

final class PaymentLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {

  private final PaymentLogFragment fragment;

  PaymentLoadMoreListener(PaymentLogFragment fragment) {this.fragment = fragment;}

  @Override
  public void onLoadMoreRequested() {
    PaymentLogFragment fragment = this.fragment;
    List<Order> data = fragment.adapter.getData();
    // The list must be non-empty here, since get(size - 1) on an empty list throws; the first page
    // is loaded with "0" instead.
    String id = data.get(data.size() - 1).getId();
    fragment.presenter.loadRecords(id);
  }
}
