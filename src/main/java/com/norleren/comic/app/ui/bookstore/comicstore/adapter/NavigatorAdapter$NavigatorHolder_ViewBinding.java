/*
 * Fills a navigator cell's icon and name fields from its item view on construction, and nulls them
 * in unbind. A second unbind throws IllegalStateException, because the target was cleared by the
 * first.
 */
package com.norleren.comic.app.ui.bookstore.comicstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;

public class NavigatorAdapter$NavigatorHolder_ViewBinding implements Unbinder {
  private NavigatorAdapter.NavigatorHolder target;

  public NavigatorAdapter$NavigatorHolder_ViewBinding(NavigatorAdapter.NavigatorHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.b(source, R.id.store_item_navigation_icon, "field 'icon'", ImageView.class);
    target.name = Utils.b(source, R.id.store_item_navigation_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying the target first lets the already-cleared case be detected before any field is
    // changed.
    NavigatorAdapter.NavigatorHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
  }
}
