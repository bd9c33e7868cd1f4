/*
 * Binds and unbinds the PayFragment's refresh layout, web view and progress bar: the constructor
 * looks each up by id in the source view and assigns it, and unbind() nulls them again.
 */
package com.norleren.comic.app.component.payment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout;

public class PayFragment_ViewBinding implements Unbinder {
  private PayFragment target;

  public PayFragment_ViewBinding(PayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.web_refresh_layout, "field 'mRefreshLayout'", ScrollChildSwipeRefreshLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind() throw instead of repeating the work.
    this.target = null;

    target.mRefreshLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
