package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Shared by all three store adapters. Each of their item layouts must supply the cover, name and
 * sub-message ids.
 */
public class StoreBookHolder extends RecyclerView.ViewHolder {

  @BindView ImageView cover;
  @BindView TextView name;
  @BindView TextView subName;

  StoreBookHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }
}
