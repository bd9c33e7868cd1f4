/*
 * Finds the refresh layout, the list and the status view of CostBookDetailFragment by id inside a
 * given root view and stores them in the fragment's fields. unbind() sets those same fields back
 * to null.
 */
package com.norleren.comic.app.ui.payment.cost;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;
import com.norleren.comic.app.widget.StatusLayout;

public class CostBookDetailFragment_ViewBinding implements Unbinder {
    private CostBookDetailFragment target;

    public CostBookDetailFragment_ViewBinding(CostBookDetailFragment target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.b(source, R.id.payment_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout
                .class);
        target.mRecyclerView = Utils.b(source, R.id.payment_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mStatusLayout = Utils.b(source, R.id.payment_status, "field 'mStatusLayout'", StatusLayout.class);
    }

    @Override
    public void unbind() {
        CostBookDetailFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mStatusLayout = null;
    }
}
