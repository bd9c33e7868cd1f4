package com.norleren.comic.app.component.readlog;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleren.comic.R;
import com.norleren.comic.domain.model.BookProgress;

import java.util.ArrayList;

import elritix.io.component.graphic.GlideRequests;

/**
 * Each row is a BookProgress; the list starts empty and is replaced by setNewData.
 */
public class ReadLogAdapter extends BaseQuickAdapter {

    ReadLogAdapter() {
        super(R.layout.book_list_item_3, new ArrayList<BookProgress>());
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every item must be a BookProgress, or this cast throws ClassCastException.
        BookProgress progress = (BookProgress) item;
        holder.setText(R.id.book_item_name, progress.book.name)
                .setText(R.id.book_item_desc, progress.book.intro)
                .setText(R.id.book_item_progress, String.format("已阅读到: %s",
                        progress.lastReadChapterTitle));
        ((GlideRequests) Glide.with(mContext))
                .b(progress.book.cover)
                .b(new com.bumptech.glide.f.e_2().b(R.drawable.default_cover))
                .b(com.bumptech.glide.load.d.c.c_2.b())
                .a((ImageView) holder.getView(R.id.book_item_cover));
    }

    @Override
    public long getItemId(int position) {
        // The book id serves as the item id; ReadLogActivity uses it to open the reader for that
        // book.
        return ((BookProgress) mData.get(position)).book.bookId;
    }

}
