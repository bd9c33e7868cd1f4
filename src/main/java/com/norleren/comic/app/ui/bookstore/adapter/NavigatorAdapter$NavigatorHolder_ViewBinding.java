/*
 * Connects a NavigatorHolder's icon and name fields to the views with the navigation item ids, and
 * clears both on unbind.
 */
package com.norleren.comic.app.ui.bookstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;

public class NavigatorAdapter$NavigatorHolder_ViewBinding implements Unbinder {
    private NavigatorAdapter.NavigatorHolder target;

    public NavigatorAdapter$NavigatorHolder_ViewBinding(NavigatorAdapter.NavigatorHolder target, View source) {
        this.target = target;

        target.icon = Utils.b(source, R.id.store_item_navigation_icon, "field 'icon'", ImageView.class);
        target.name = Utils.b(source, R.id.store_item_navigation_name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        NavigatorAdapter.NavigatorHolder target = this.target;
        // Clearing this.target before the fields makes unbind single-use: a repeat call throws
        // IllegalStateException instead of touching the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.name = null;
    }
}
