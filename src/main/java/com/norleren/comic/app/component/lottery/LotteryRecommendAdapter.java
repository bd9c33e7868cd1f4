/*
 * Grid adapter for the recommended books in LotteryFragment. Each cell shows a Book's name and
 * cover from one fixed layout, falling back to the default cover when loading fails. getItemId
 * returns the book id, so a tapped cell can open that book's details.
 */
package com.norleren.comic.app.component.lottery;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleren.comic.R;
import com.norleren.comic.domain.model.Book;
import elritix.io.component.graphic.GlideRequests;

import java.util.ArrayList;

public class LotteryRecommendAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object obj) {
        // Items are cast to Book, so any other type in the data list throws ClassCastException.
        Book item = (Book) obj;
        baseViewHolder.setText(R.id.store_item_book_name, item.getName());
        com.bumptech.glide.Glide.with(this.mContext)
                .load(item.getCover())
                .apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.default_cover))
                .into((ImageView) baseViewHolder.getView(R.id.store_item_book_cover));
    }

    public LotteryRecommendAdapter() {
        super(R.layout.store_item_book_1, new ArrayList());
    }

    @Override
    public long getItemId(int i) {
        return ((Book) mData.get(i)).bookId;
    }
}
