/*
 * Shows store books as a single-column vlayout list with a white background, a 16dp divider height
 * and a 10dp bottom margin. It uses view type 3 and loads the big cover with the horizontal
 * placeholder. Unlike the grid adapters, an empty short intro makes the sub line INVISIBLE, so it
 * still takes up its space. It also sets the intro before the name.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.norleren.comic.R;
import com.norleren.comic.domain.model.Book;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import elritix.io.component.graphic.GlideWith;
import elritix.io.component.util.DimensionUtil;

class StoreListAdapter extends StoreBookAdapter {

  private List<Book> items = new ArrayList<>();

  @Override
  public final com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
    LinearLayoutHelper helper = new LinearLayoutHelper();
    helper.setBgColor(Color.WHITE);
    helper.setDividerHeight(DimensionUtil.dpToPx(16));
    helper.setMarginBottom(DimensionUtil.dpToPx(10));
    return helper;
  }

  @Override
  public final void setData(List<Book> books) {
    // The given list is kept by reference and must not be null, since getItemCount reads its size.
    items = books;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    // Book id serves as item id when stable ids are enabled.
    return items.get(position).bookId;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 3 matches the code StoreAdapterFactory uses for this list adapter.
    return 3;
  }

  @Override
  public void onBindViewHolder(StoreBookHolder holder0, int position) {
    Context context = holder0.itemView.getContext();

    Book book = items.get(position);

    if (TextUtils.isEmpty(book.getShortIntro())) {
      if (holder0.subName != null) holder0.subName.setVisibility(View.INVISIBLE);
    } else {
      if (holder0.subName != null) holder0.subName.setVisibility(View.VISIBLE);
      holder0.subName.setText(book.getShortIntro());
    }

    assert holder0.name != null;
    holder0.name.setText(book.getName());

    assert holder0.cover != null;
    // Loads the big cover with a cross-fade from the placeholder, which is also shown if loading
    // fails.
    GlideWith.with(context)
        .load(book.getBigCover())
        .apply(new RequestOptions().error(R.drawable.default_cover_horizontal).placeholder(R.drawable.default_cover_horizontal))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(holder0.cover);
  }

  @Override
  public StoreBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.item_comic_store_list, parent, false);
    view.setClickable(true);
    view.setClickable(true);
    return new StoreBookHolder(view);
  }
}
