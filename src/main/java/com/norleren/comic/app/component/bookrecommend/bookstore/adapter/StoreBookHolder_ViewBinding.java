package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norleren.comic.R;

/**
 * Assigns cover, name and subName from the store item ids. The same ids are looked up whichever of
 * the three layouts was inflated.
 */
public class StoreBookHolder_ViewBinding implements Unbinder {
  private StoreBookHolder target;

  public StoreBookHolder_ViewBinding(StoreBookHolder target, View source) {
    this.target = target;

    target.cover = butterknife.a.b_2.a(source, R.id.store_item_comic_cover, "field 'cover'", ImageView.class);
    target.name = butterknife.a.b_2.a(source, R.id.store_item_comic_name, "field 'name'", TextView.class);
    target.subName = butterknife.a.b_2.a(source, R.id.store_item_comic_sub_msg, "field 'subName'", TextView.class);
  }
}
