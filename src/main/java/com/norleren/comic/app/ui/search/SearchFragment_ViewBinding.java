/*
 * Binds SearchFragment's result list and status layout by id from the given source view and nulls
 * both fields in unbind. Each lookup requires its view to exist and to have the declared type, so
 * a missing or mistyped view fails while binding, not on first use.
 */
package com.norleren.comic.app.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;
import com.norleren.comic.app.widget.StatusLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.mSearchList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mSearchList'", RecyclerView.class);
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.search_result_status, "field 'mStatusLayout'", StatusLayout.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A repeated unbind throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchList = null;
    target.mStatusLayout = null;
  }
}
