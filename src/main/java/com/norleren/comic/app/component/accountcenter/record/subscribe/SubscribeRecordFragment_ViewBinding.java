/*
 * Finds the refresh layout, record list and status layout by id in the inflated source view and
 * assigns them to the fragment's fields. Each lookup is required and checked against the field's
 * type. unbind() sets all three fields to null.
 */
package com.norleren.comic.app.component.accountcenter.record.subscribe;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.StatusLayout;

public class SubscribeRecordFragment_ViewBinding implements Unbinder {
  private SubscribeRecordFragment target;

  public SubscribeRecordFragment_ViewBinding(SubscribeRecordFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.subscribe_record_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.subscribe_record_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mStatusLayout = Utils.findRequiredViewAsType(source, R.id.subscribe_record_status, "field 'mStatusLayout'", StatusLayout.class);
  }

  @Override
  public void unbind() {
    SubscribeRecordFragment target = this.target;
    // The target reference is dropped first, so a repeated unbind() throws IllegalStateException
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mStatusLayout = null;
  }
}
