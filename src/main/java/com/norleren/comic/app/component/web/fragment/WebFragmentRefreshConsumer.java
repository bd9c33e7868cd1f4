/*
 * A refresh consumer for WebFragment. On each swipe-refresh emission it resets the progress bar to
 * zero and makes it visible, reloads the fragment's url with the app User-Agent, and then stops
 * the spinner.
 */
package com.norleren.comic.app.component.web.fragment;

import io.reactivex.functions.Consumer;

import android.view.View;

import com.norleren.comic.app.bridge.UrlRouter;

final class WebFragmentRefreshConsumer implements Consumer {
  private final WebFragment fragment;

  WebFragmentRefreshConsumer(WebFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object v) {
    WebFragment frag = fragment;
    frag.mProgressBar.setProgress(0);
    frag.mProgressBar.setVisibility(View.VISIBLE);
    UrlRouter.loadWithUserAgent(frag.mWebView, frag.url);
    frag.mRefreshLayout.setRefreshing(false);
  }
}
