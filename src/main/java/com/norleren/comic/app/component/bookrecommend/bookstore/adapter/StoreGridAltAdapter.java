/*
 * Shows store books as a three-column vlayout grid with a white background, a 9dp horizontal gap
 * and a 10dp bottom margin. It differs from the two-column grid in using layout
 * item_comic_store_grid_2 and view type 2. It also loads the regular cover, with default_cover as
 * placeholder, instead of the big one.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.norleren.comic.R;
import com.norleren.comic.domain.model.Book;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import elritix.io.component.graphic.GlideWith;
import elritix.io.component.util.DimensionUtil;

class StoreGridAltAdapter extends StoreBookAdapter {

  private List<Book> items = new ArrayList<>();

  @Override
  public final com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
    GridLayoutHelper helper = new GridLayoutHelper(3);
    helper.setHGap(DimensionUtil.dpToPx(9));
    helper.setMarginBottom(DimensionUtil.dpToPx(10));
    helper.setBgColor(Color.WHITE);
    helper.setAutoExpand(true);
    return helper;
  }

  @Override
  public final void setData(List<Book> books) {
    // Keeps the given list itself, so it must not be null: getItemCount calls size on it.
    items = books;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public long getItemId(int position) {
    // Book id doubles as item id, which RecyclerView uses only when stable ids are on.
    return items.get(position).bookId;
  }

  @Override
  public int getItemViewType(int position) {
    return 2;
  }

  @Override
  public void onBindViewHolder(StoreBookHolder holder0, int position) {
    Context context = holder0.itemView.getContext();

    Book book = items.get(position);

    assert holder0.name != null;
    assert holder0.subName != null;

    holder0.name.setText(book.getName());
    // TextUtils.isEmpty is true for null as well as empty text, and GONE removes the sub line from
    // the layout so it takes no space.
    if (TextUtils.isEmpty(book.getShortIntro())) {
      holder0.subName.setVisibility(View.GONE);
    } else {
      holder0.subName.setVisibility(View.VISIBLE);
      holder0.subName.setText(book.getShortIntro());
    }

    assert holder0.cover != null;
    GlideWith.with(context)
        .load(book.getCover())
        .apply(new RequestOptions().error(R.drawable.default_cover).placeholder(R.drawable.default_cover))
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(holder0.cover);
  }

  @Override
  public StoreBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Inflates with attachToRoot false, so the parent supplies the layout params while
    // RecyclerView attaches the view itself.
    View view = inflater.inflate(R.layout.item_comic_store_grid_2, parent, false);
    view.setClickable(true);
    return new StoreBookHolder(view);
  }
}
