/*
 * Binds reading-history entries (BookProgress) into a RecyclerView where every row uses the same
 * layout. onBindViewHolder sends view types 0 to 2 to convertItem. convertItem fills in the name,
 * chapter count, last-read chapter and cover. It also shows either a selection checkbox or a
 * continue control, depending on the inherited selectMode flag. Checkbox state comes from the
 * inherited selectedIds set, keyed by bookId, and getItemId returns that same bookId, so a row's
 * identity and selection follow the book rather than its position.
 */
package com.norleren.comic.app.component.bookshelf.history;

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
import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.graphic.GlideWith;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends AbsSelectAdapter {

    @Override
    protected int getDefItemViewType(int position) {
        // Every row reports view type 2, so onCreateDefViewHolder always inflates the history row
        // layout.
        return 2;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, R.layout.item_history_list);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List payloads) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Types outside 0 to 2 are left unbound, and payloads are ignored, so any partial update
        // rebinds the whole row.
        switch (getItemViewType(position)) {
            case 0:
            case 1:
            case 2:
                convertItem(baseViewHolder, getItemAt(position));
                break;
            default:
                break;
        }
    }

    @Override
    public final void convertItem(BaseViewHolder helper, BookProgress item) {
        if (item == null) {
            return;
        }
        Book book = item.getBook();
        if (helper == null) {
            return;
        }
        // Example: a book with 12 chapters shows "12话" as its description. The checkbox and the
        // continue control have opposite visibility, so exactly one of them is visible in each
        // mode.
        helper.setText(R.id.book_item_name, book.getName())
                .setText(R.id.book_item_desc, String.format("%s话", String.valueOf(book.getChapterCount())))
                .setChecked(R.id.book_item_checkbox, selectedIds.contains(book.bookId))
                .setVisible(R.id.book_item_checkbox, selectMode)
                .setVisible(R.id.book_item_continue, !selectMode)
                .setText(R.id.book_item_progress, String.format("上次看到: %s", item.getLastReadChapterTitle()));

        ((GlideRequests) GlideWith.with(mContext))
                .load(book.getCover())
                .apply(new RequestOptions().error(R.drawable.default_cover))
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.default_cover)
                .into((ImageView) helper.getView(R.id.book_item_cover));
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getBook().bookId;
    }

    @Override
    public void setNewData(List<BookProgress> data) {
        // A null list becomes empty; otherwise the list is copied, so later changes to the
        // caller's list do not reach the adapter until setNewData is called again.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }
}
