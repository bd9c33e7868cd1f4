/*
 * Fills a HeaderHolder's banner and navigator fields from the inflated header view and nulls them
 * again on unbind, which may run once.
 */
package com.norleren.comic.app.ui.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;

import elritix.io.component.widget.BannerView;

public class StoreHeaderAdapter$HeaderHolder_ViewBinding implements Unbinder {
    private StoreHeaderAdapter.HeaderHolder target;

    public StoreHeaderAdapter$HeaderHolder_ViewBinding(StoreHeaderAdapter.HeaderHolder target, View source) {
        this.target = target;

        // The navigator field receives a plain RecyclerView; StoreHeaderAdapter later gives it its
        // own layout manager, adapter and click handling.
        target.bannerView = Utils.b(source, R.id.book_store_banner, "field 'bannerView'", BannerView.class);
        target.navigator = Utils.b(source, R.id.book_store_navigator, "field 'navigator'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        StoreHeaderAdapter.HeaderHolder target = this.target;
        // Throws on a second call because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bannerView = null;
        target.navigator = null;
    }
}
