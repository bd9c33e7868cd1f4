/*
 * Consumer that ignores its item and starts loading the pay page: it resets and shows the progress
 * bar, loads PayFragment.getPayUrl() through UrlRouter with its user agent, and shows the refresh
 * spinner.
 */
package com.norleren.comic.app.component.payment;

import android.view.View;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.bridge.UrlRouter;

final class PayStartConsumer implements Consumer {
  private final PayFragment fragment;

  PayStartConsumer(PayFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object __) {
    fragment.mProgressBar.setProgress(0);
    fragment.mProgressBar.setVisibility(View.VISIBLE);
    UrlRouter.loadWithUserAgent(fragment.mWebView, PayFragment.getPayUrl());
    fragment.mRefreshLayout.setRefreshing(true);
  }
}
