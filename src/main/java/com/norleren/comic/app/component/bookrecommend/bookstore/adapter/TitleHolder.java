/*
 * Holds the views of a store section title item: the name text, a LimitChronometer, a hint view
 * and a spacer, bound by ButterKnife in the constructor. getLayoutId names the layout to inflate,
 * which has to contain all four ids.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.norleren.comic.app.component.bookrecommend.bookstore.widget.LimitChronometer;

public class TitleHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.store_item_title_chronometer) LimitChronometer chronometer;
  @BindView(R.id.store_item_title_name) TextView name;
  @BindView(R.id.store_item_title_hint) View hint;
  @BindView(R.id.store_item_space) View space;

  static int getLayoutId() {
    return R.layout.item_comic_store_title;
  }

  TitleHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }
}
