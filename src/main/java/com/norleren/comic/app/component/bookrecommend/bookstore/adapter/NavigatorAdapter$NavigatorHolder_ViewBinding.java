/*
 * Fills NavigatorHolder's icon field from the item view and clears it again on unbind.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.norleren.comic.R;

public class NavigatorAdapter$NavigatorHolder_ViewBinding implements Unbinder {
  private NavigatorAdapter.NavigatorHolder target;

  public NavigatorAdapter$NavigatorHolder_ViewBinding(NavigatorAdapter.NavigatorHolder target,
      View source) {
    this.target = target;

    target.icon = butterknife.a.b_2.b(source, R.id.store_item_navigation_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    NavigatorAdapter.NavigatorHolder target = this.target;
    // The target is cleared before the null check, so a second unbind call does nothing instead of
    // throwing as the other bindings do.
    this.target = null;
    if (target != null) {
      target.icon = null;
    }
  }
}
