package com.norleren.comic.app.component.web.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout;

/**
 * Assigns the fragment's three views by id when ButterKnife.bind runs. Each lookup is required, so
 * a missing view or a view of the wrong type fails at bind time. unbind sets the same fields back
 * to null.
 */
public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.web_refresh_layout, "field 'mRefreshLayout'",
        ScrollChildSwipeRefreshLayout.class);
    target.mWebView =
        Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressBar =
        Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override public void unbind() {
    WebFragment target = this.target;
    // A second unbind throws because the first one already cleared target. Each binding can be
    // released only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRefreshLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
