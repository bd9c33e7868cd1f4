/*
 * Binds the toolbar of CostDetailActivity by id, either from an explicit root view or from the
 * activity window's decor view, and releases it in unbind().
 */
package com.norleren.comic.app.ui.payment.cost;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class CostDetailActivity_ViewBinding implements Unbinder {
    private CostDetailActivity target;

    public CostDetailActivity_ViewBinding(CostDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CostDetailActivity_ViewBinding(CostDetailActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        // Unlike the other bindings, a second unbind here does nothing instead of throwing.
        if (target != null) {
            target.mToolbar = null;
        }
        target = null;
    }
}
