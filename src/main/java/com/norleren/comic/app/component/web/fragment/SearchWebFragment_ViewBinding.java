/*
 * Connects the fragment's four annotated view fields to views in its inflated layout and clears
 * them again. The constructor looks up each view by id with its required type and fails if a view
 * is missing or of a different type. unbind() nulls every field, and it can run only once.
 */
package com.norleren.comic.app.component.web.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.IconTextView;
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout;

public class SearchWebFragment_ViewBinding implements Unbinder {
  private SearchWebFragment target;

  public SearchWebFragment_ViewBinding(SearchWebFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.web_refresh_layout, "field 'mRefreshLayout'", ScrollChildSwipeRefreshLayout.class);
    target.mWebView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mSearchBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_web_search_box, "field 'mSearchBox'", IconTextView.class);
  }

  @Override
  public void unbind() {
    SearchWebFragment target = this.target;
    // A second unbind reaches this with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later call sees the bindings as already released.
    this.target = null;

    target.mRefreshLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mSearchBox = null;
  }
}
