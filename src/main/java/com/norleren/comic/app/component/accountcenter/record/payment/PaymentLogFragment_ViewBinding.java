package com.norleren.comic.app.component.accountcenter.record.payment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.StatusLayout;

public class PaymentLogFragment_ViewBinding implements Unbinder {
    private PaymentLogFragment target;

    public PaymentLogFragment_ViewBinding(PaymentLogFragment target, View view) {
        this.target = target;
        target.mRefreshLayout = butterknife.a.b_2.b(view, R.id.payment_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = butterknife.a.b_2.b(view, R.id.payment_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mStatusLayout = butterknife.a.b_2.b(view, R.id.payment_status, "field 'mStatusLayout'", StatusLayout.class);
    }
}
