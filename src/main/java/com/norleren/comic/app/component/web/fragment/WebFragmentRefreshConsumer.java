package com.norleren.comic.app.component.web.fragment;

import a.a.d.e_2;

import android.view.View;

import com.norleren.comic.app.bridge.UrlRouter;

final class WebFragmentRefreshConsumer implements e_2 {
  private final WebFragment fragment;

  WebFragmentRefreshConsumer(WebFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void a(Object v) {
    WebFragment frag = fragment;
    {
      {
        {
          {
            {
              frag.mProgressBar.setProgress(0);
              frag.mProgressBar.setVisibility(View.VISIBLE);
              UrlRouter.loadWithUserAgent(frag.mWebView, frag.url);
              frag.mRefreshLayout.setRefreshing(false);
            }
          }
        }
      }
    }
  }
}
