/*
 * Binds the refresh layout, list and status layout of PaymentLogFragment from a given root view
 * and clears them on unbind. With no decor-view constructor, the caller passes the inflated
 * fragment view. Each id is required, so a missing one throws at bind time.
 */
package com.norleren.comic.app.component.accountcenter.record.payment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.StatusLayout;

public class PaymentLogFragment_ViewBinding implements Unbinder {
    private PaymentLogFragment target;

    public PaymentLogFragment_ViewBinding(PaymentLogFragment target, View view) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.payment_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.payment_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mStatusLayout = Utils.findRequiredViewAsType(view, R.id.payment_status, "field 'mStatusLayout'", StatusLayout.class);
    }

  @Override
  public void unbind() {
    PaymentLogFragment target = this.target;
    // A second unbind throws, as target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mStatusLayout = null;
  }
}
