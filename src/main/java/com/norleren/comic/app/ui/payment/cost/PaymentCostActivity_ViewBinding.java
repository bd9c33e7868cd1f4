/*
 * Binds the toolbar of PaymentCostActivity by id, from a given view or from the activity window's
 * decor view, and sets it back to null in unbind().
 */
package com.norleren.comic.app.ui.payment.cost;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class PaymentCostActivity_ViewBinding implements Unbinder {
    private PaymentCostActivity target;

    public PaymentCostActivity_ViewBinding(PaymentCostActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PaymentCostActivity_ViewBinding(PaymentCostActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        PaymentCostActivity target = this.target;
        // A repeated unbind throws because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
    }
}
