/*
 * Binds bookshelf entries (BookProgress) as either grid cells or list rows, chosen by the viewMode
 * field. viewMode serves as the item view type and also as the switch inside onCreateDefViewHolder
 * and convertItem, so the inflated layout and the branch that fills it always agree. In select
 * mode, grid cells show a checkbox state read from the inherited selectedIds and a shadow overlay.
 * In list mode, the newUpdate flag and the last-read chapter decide which status, chapter line and
 * relative time a row shows. Item ids are book ids, and setNewData swaps in a copied list and
 * redraws everything.
 */
package com.norleren.comic.app.component.bookshelf.shelf;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleren.comic.R;
import com.norleren.comic.app.component.bookrecommend.bookstore.widget.RoundedTagSpan;
import com.norleren.comic.app.component.bookshelf.AbsSelectAdapter;
import com.norleren.comic.app.util.DateUtils2;
import com.norleren.comic.domain.model.Book;
import com.norleren.comic.domain.model.BookProgress;
import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.graphic.GlideWith;

import java.util.ArrayList;
import java.util.List;

public class ShelfAdapter extends AbsSelectAdapter {

    /**
     * 2 selects the grid layout and the grid binding; 1 selects the list layout. No method here
     * reassigns it, so it stays at 2 unless changed from outside this class.
     */
    private int viewMode = 2;

    @Override
    protected int getDefItemViewType(int position) {
        return viewMode;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only viewMode 1 yields the list row; 2 and any other value fall back to the grid cell.
        return createBaseViewHolder(parent,
                viewMode != 2 && viewMode == 1 ? R.layout.book_list_item : R.layout.book_grid_item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List payloads) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Types outside 0 to 2 are left unbound, and payloads are ignored, so a partial update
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
    public final void convertItem(BaseViewHolder helper,
                                  BookProgress item) {
        Book book = item.getBook();
        // Grid cell. The update badge shows only when newUpdate is 1, and the shadow overlay only
        // in select mode.
        if (viewMode == 2) {
            helper.setText(R.id.book_item_name, book.getName())
                    .setChecked(R.id.book_item_checkbox, selectedIds.contains(book.bookId))
                    .setVisible(R.id.book_item_update, item.getNewUpdate() == 1)
                    .setVisible(R.id.book_item_shadow, selectMode);
            // The default cover is set as the placeholder, both in RequestOptions and on the
            // builder, and as the error image, so a missing or failed cover shows the default art.
            ImageView bookCover = helper.getView(R.id.book_item_cover);
            ((GlideRequests) GlideWith.with(mContext))
                    .load(book.getCover())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_cover)
                            .error(R.drawable.default_cover))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.default_cover)
                    .into(bookCover);
            // A null or empty last-read title shows "未读". Otherwise the title is prefixed, for
            // example "已读: 第3话".
            helper.setText(R.id.book_item_chapter, TextUtils.isEmpty(item.getLastReadChapterTitle()) ? "未读" : String.format("已读: %s", item.getLastReadChapterTitle()));
        } else {
            // In the list row, this first chapter text is always overwritten by one of the three
            // branches below; only the name set here survives.
            helper.setText(R.id.book_item_name, book.getName())
                    .setText(R.id.book_item_chapter, TextUtils
                            .isEmpty(book.getLatestChapterName()) ? "" : String.format("最新: %s", book.getLatestChapterName()));
            ImageView bookCover = helper.getView(R.id.book_item_cover);
            ((GlideRequests) GlideWith.with(mContext))
                    .load(book.getCover())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_cover)
                            .error(R.drawable.default_cover))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(bookCover);
            // Every path below assigns status and updateTime before they are used.
            CharSequence status, updateTime;

            // newUpdate 1 marks an updated book: a rounded "更新" tag and the book's update time.
            if (item.getNewUpdate() == 1) {
                status = new SpannableString("更新");
                ((SpannableString) status).setSpan(new RoundedTagSpan((byte) 0), 0, status.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The book's update time is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown
                // relative to now at minute granularity, so a time five minutes in the past reads
                // as "5 minutes ago" in an English locale.
                updateTime = DateUtils
                        .getRelativeTimeSpanString(
                                DateUtils2.parseDate(book.getUpdateTime(),
                                        "yyyy-MM-dd HH:mm:ss"),
                                System.currentTimeMillis(),
                                DateUtils.MINUTE_IN_MILLIS);

                helper.setText(R.id.book_item_chapter, String.format("最新: %s", book.getLatestChapterName()))
                        .setText(R.id.book_item_status, status)
                        .setText(R.id.book_item_time, updateTime);
            } else {
                // A book that was never read is labelled "加入", has no time, and shows its latest
                // chapter.
                if (TextUtils.isEmpty(item.getLastReadChapterTitle())) {
                    status = "加入";
                    updateTime = "";
                    helper.setText(R.id.book_item_chapter, String.format("最新: %s", book.getLatestChapterName()))
                            .setText(R.id.book_item_status, status)
                            .setText(R.id.book_item_time, updateTime);
                } else {
                    // A book that was read shows the last-read chapter and how long ago it was
                    // read, parsed with the same pattern and minute granularity as the update
                    // time.
                    status = "读过";
                    updateTime = DateUtils.getRelativeTimeSpanString(DateUtils2.parseDate(item.getLastReadTime(), "yyyy-MM-dd HH:mm:ss"), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
                    helper.setText(R.id.book_item_chapter, String.format("读到: %s", item.getLastReadChapterTitle()))
                            .setText(R.id.book_item_status, status)
                            .setText(R.id.book_item_time, updateTime);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).getBook().bookId;
    }

    @Override
    public void setNewData(List<BookProgress> data) {
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }
}
