/*
 * Adapter for the download log list. It binds each BookProgress into item_download_log_list with
 * its name, cover, selection checkbox and a colored progress line. It builds on AbsSelectAdapter's
 * selectMode flag, selectedIds set and data list. Every default item uses view type 2, and
 * onBindViewHolder sends types 0 to 2 to convertItem. setNewData replaces the list with a copy and
 * redraws every row.
 */
package com.norleren.comic.app.component.bookshelf.downloadlog;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleren.comic.R;
import com.norleren.comic.app.component.bookshelf.AbsSelectAdapter;
import com.norleren.comic.domain.model.Book;
import com.norleren.comic.domain.model.BookProgress;
import com.norleren.comic.domain.model.ReadingStatus;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.graphic.GlideWith;

public class DownLoadLogAdapter extends AbsSelectAdapter {

    @Override public final void convertItem(BaseViewHolder helper, BookProgress bookProgress) {
        // A null item or holder leaves the row unbound instead of throwing.
        if (bookProgress == null || helper == null) {
            return;
        }
        Book book = bookProgress.getBook();
        // In select mode the checkbox shows and the continue view hides; outside select mode it is
        // the reverse, so exactly one of the two is visible.
        helper.setText(R.id.book_item_name, book.getName())
          .setChecked(R.id.book_item_checkbox, selectedIds.contains(book.bookId))
          .setVisible(R.id.book_item_checkbox, selectMode)
          .setVisible(R.id.book_item_continue, !selectMode);

        // The placeholder shows while the cover loads, default_cover replaces a failed load, and
        // the cross-fade blends in the loaded cover.
        ImageView view = helper.getView(R.id.book_item_cover);
        ((GlideRequests) GlideWith.with(mContext))
            .load(book.getCover())
            .apply(new RequestOptions().error(R.drawable.default_cover))
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.default_cover)
            .into(view);
        ReadingStatus status = bookProgress.getStatus();
        // With no status, the progress view keeps whatever it held before.
        if (status == null) return;

        // Codes 0 and 2 share one label and color, and any code outside 0 to 3 leaves the progress
        // view unchanged. Each label shows progress over total, so progress 3 of a total of 10
        // prints "(3/10)".
        switch (status.getStatus()) {
            case 0:
            case 2:
                helper.setTextColor(R.id.book_item_progress, Color.parseColor("#E1526C"));
                helper.setText(R.id.book_item_progress, String.format("暂停中 (%s/%s)",
                    status.getProgress(), status.getTotal()));
                break;
            case 1:
                helper.setTextColor(R.id.book_item_progress, Color.parseColor("#6ECE82"));
                helper.setText(R.id.book_item_progress, String.format("下载中 (%s/%s)",
                    status.getProgress(), status.getTotal()));
                break;
            case 3:
                helper.setTextColor(R.id.book_item_progress, Color.parseColor("#999999"));
                helper.setText(R.id.book_item_progress, String.format("已完成 (%s/%s)",
                    status.getProgress(), status.getTotal()));
                break;
        }
    }

    @Override protected int getDefItemViewType(int adapterPosition) {
        // Every data row gets type 2 and the single layout created below.
        return 2;
    }

    @Override protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, R.layout.item_download_log_list);
    }

    @Override public long getItemId(int position) {
        // The row id is the book id, widened to long.
        return mData.get(position).getBook().bookId;
    }

    /**
     * Payloads are ignored, so every bind redraws the whole row, including binds caused by payload
     * notifications. View types other than 0 to 2 are not bound here.
     */
    @Override public void onBindViewHolder(final BaseViewHolder holder, final int position,
                                           List payloads) {
        final BaseViewHolder helper = (BaseViewHolder)holder;
        switch (getItemViewType(position)) {
            case 0:
            case 1:
            case 2:
                BookProgress item = getItemAt(position);
                convertItem(helper, item);
                break;
        }
    }

    @Override
    public void setNewData(final List<BookProgress> data) {
        // A null list becomes an empty one. The copy keeps later changes to the caller's list from
        // reaching mData without a notify.
        mData = (data == null) ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }
}
