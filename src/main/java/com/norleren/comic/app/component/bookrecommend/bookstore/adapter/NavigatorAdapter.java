/*
 * Shows a row of navigation icons, one per Menu2 item, each loaded from the item's icon value into
 * the holder's ImageView through a GlideRequests instance. Holders are inflated from
 * item_comic_store_navigation and marked clickable. Touch handling that checks isClickable, such
 * as GestureItemTouchListener, therefore treats them as tappable.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.norleren.comic.domain.model.Menu2;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.graphic.GlideRequests;

final class NavigatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<Menu2> items = new ArrayList<>();

  @Override
  public final int getItemCount() {
    return items.size();
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever returns NavigatorHolder.
    NavigatorHolder holder0 = (NavigatorHolder) holder;
    Context context = holder0.itemView.getContext();

    Menu2 navigation = items.get(position);
    ((GlideRequests) com.bumptech.glide.e_2.c(context))
        .load(navigation.icon)
        .into(holder0.icon);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.item_comic_store_navigation, parent, false);
    view.setClickable(true);
    return new NavigatorHolder(view);
  }

  /**
   * A non-static inner class, so each holder keeps a reference to its adapter; ButterKnife binds
   * the icon field in the constructor.
   */
  class NavigatorHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.store_item_navigation_icon) ImageView icon;

    NavigatorHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
