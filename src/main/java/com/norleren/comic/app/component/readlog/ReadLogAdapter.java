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
 * Renders BookProgress entries as name, intro, last read chapter and cover, and reports each
 * entry's book id as its item id.
 */
public class ReadLogAdapter extends BaseQuickAdapter {

    ReadLogAdapter() {
        // Starts with an empty list, so the empty view shows until ReadLogConsumer supplies data
        // through setNewData.
        super(R.layout.book_list_item_3, new ArrayList<BookProgress>());
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items arrive untyped from the raw BaseQuickAdapter, so the cast relies on the list
        // holding only BookProgress.
        BookProgress progress = (BookProgress) item;
        holder.setText(R.id.book_item_name, progress.getBook().getName())
                .setText(R.id.book_item_desc, progress.getBook().getIntro())
                .setText(R.id.book_item_progress, String.format("已阅读到: %s",
                        progress.getLastReadChapterTitle()));
        // When the cover fails to load, default_cover is shown instead, and successful loads
        // cross-fade in.
        Glide.with(mContext)
                .load(progress.getBook().getCover())
                .apply(new com.bumptech.glide.request.RequestOptions().error(R.drawable.default_cover))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into((ImageView) holder.getView(R.id.book_item_cover));
    }

    @Override
    public long getItemId(int position) {
        // ReadLogActivity casts this value to int and passes it to ReaderActivity as the book to
        // open.
        return ((BookProgress) mData.get(position)).getBook().bookId;
    }

}
