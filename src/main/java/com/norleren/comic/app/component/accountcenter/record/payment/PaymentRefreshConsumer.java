/*
 * Restarts the payment list on each pull-to-refresh. It empties the adapter, shows the loading
 * state, turns load-more back on after any earlier loadMoreEnd, cancels the presenter's running
 * requests and asks again for the first page with "0". The refresh spinner is still on when that
 * page arrives, so PaymentLogConsumer replaces the list instead of appending to it.
 */
package com.norleren.comic.app.component.accountcenter.record.payment;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.presentation.presenter.record.ChapterHistoryPresenter;

final class PaymentRefreshConsumer implements Consumer<Object> {

  private final PaymentLogFragment fragment;

  PaymentRefreshConsumer(PaymentLogFragment fragment) {this.fragment = fragment;}

  @Override
  public void accept(Object o) {
    PaymentLogFragment fragment = this.fragment;
    fragment.adapter.getData().clear();
    fragment.adapter.notifyDataSetChanged();
    fragment.mStatusLayout.setStatus(StatusLayout.STATUS_LOADING);
    fragment.adapter.setEnableLoadMore(true);
    ChapterHistoryPresenter presenter = fragment.presenter;
    presenter.getDisposables().clear();
    presenter.loadRecords("0");
  }
}
