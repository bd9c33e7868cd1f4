/*
 * Holds the cover, name and short-intro views of one store book item. ButterKnife fills them in
 * the constructor, and all three store book adapters use this holder for their layouts.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;

public class StoreBookHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.store_item_comic_cover) ImageView cover;
  @BindView(R.id.store_item_comic_name) TextView name;
  @BindView(R.id.store_item_comic_sub_msg) TextView subName;

  StoreBookHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }
}
