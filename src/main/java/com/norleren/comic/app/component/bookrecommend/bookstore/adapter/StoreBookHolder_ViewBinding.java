/*
 * Binds StoreBookHolder's cover, name and subName fields and clears them on unbind. Each lookup is
 * optional, so a layout without one of the ids leaves that field null instead of failing. This is
 * why the adapters assert or check these fields before they use them.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norleren.comic.R;

public class StoreBookHolder_ViewBinding implements Unbinder {
  private StoreBookHolder target;

  public StoreBookHolder_ViewBinding(StoreBookHolder target, View source) {
    this.target = target;

    target.cover = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_comic_cover, "field 'cover'", ImageView.class);
    target.name = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_comic_name, "field 'name'", TextView.class);
    target.subName = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.store_item_comic_sub_msg, "field 'subName'", TextView.class);
  }

  @Override
  public void unbind() {
    StoreBookHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.name = null;
    target.subName = null;
  }
}
