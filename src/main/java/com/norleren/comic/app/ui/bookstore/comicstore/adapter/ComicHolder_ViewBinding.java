/*
 * Fills a ComicHolder's cover, name and sub-message fields from its item view on construction, and
 * nulls them in unbind. A repeated unbind throws IllegalStateException, because the first call has
 * already cleared the target.
 */
package com.norleren.comic.app.ui.bookstore.comicstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;

public class ComicHolder_ViewBinding implements Unbinder {
  private ComicHolder target;

  public ComicHolder_ViewBinding(ComicHolder target, View source) {
    this.target = target;

    target.cover = Utils.a(source, R.id.store_item_comic_cover, "field 'cover'", ImageView.class);
    target.name = Utils.a(source, R.id.store_item_comic_name, "field 'name'", TextView.class);
    target.subName = Utils.a(source, R.id.store_item_comic_sub_msg, "field 'subName'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the guard run and the target be cleared before the fields are nulled, so
    // a failed second call changes nothing.
    ComicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.name = null;
    target.subName = null;
  }
}
