/*
 * Binds the five views SearchHintFragment uses by id from the source view and releases them in
 * unbind. The history area and clear control are fetched as plain View. The history container,
 * recommend list and hot-word flow are fetched with their declared types, so a view of another
 * type is rejected while binding. Each lookup requires the view to exist, and the quoted field
 * name identifies the field when it does not.
 */
package com.norleren.comic.app.ui.search;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;

import elritix.io.component.widget.FlowLayout;

public class SearchHintFragment_ViewBinding implements Unbinder {
  private SearchHintFragment target;

  public SearchHintFragment_ViewBinding(SearchHintFragment target, View source) {
    this.target = target;

    target.mHistoryArea = Utils.findRequiredView(source, R.id.search_hint_history, "field 'mHistoryArea'");
    target.mHistoryContainer = Utils.findRequiredViewAsType(source, R.id.search_history_container, "field 'mHistoryContainer'", LinearLayoutCompat.class);
    target.mHistoryClear = Utils.findRequiredView(source, R.id.search_history_clear, "field 'mHistoryClear'");
    target.mRecommendList = Utils.findRequiredViewAsType(source, R.id.search_hint_recommend_list, "field 'mRecommendList'", RecyclerView.class);
    target.mHotContainer = Utils.findRequiredViewAsType(source, R.id.search_hint_hot_container, "field 'mHotContainer'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    SearchHintFragment target = this.target;
    // A repeated unbind throws because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All five fields are nulled, so the fragment holds no bound views after unbind.
    target.mHistoryArea = null;
    target.mHistoryContainer = null;
    target.mHistoryClear = null;
    target.mRecommendList = null;
    target.mHotContainer = null;
  }
}
