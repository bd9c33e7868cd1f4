/*
 * Tells DiffUtil how two BookProgress lists differ so a shelf adapter can apply small updates
 * instead of a full redraw. DiffUtil reads both sizes, pairs old and new entries whose book ids
 * match through areItemsTheSame, and asks areContentsTheSame for each pair whether the visible
 * fields changed. Both lists are held by reference, so they must not change while the diff runs.
 */
package com.norleren.comic.app.component.bookshelf;

import android.support.v7.util.DiffUtil;

import com.norleren.comic.app.util.ObjectUtils;
import com.norleren.comic.domain.model.BookProgress;

import java.util.List;

public final class BookDiffCallback extends DiffUtil.Callback {

    private List<BookProgress> oldList;
    private List<BookProgress> newList;

    public BookDiffCallback(List<BookProgress> oldList, List<BookProgress> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final int getOldListSize() {
        return oldList.size();
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getBook().bookId ==
            newList.get(newItemPosition).getBook().bookId;
    }

    @Override
    public final int getNewListSize() {
        return newList.size();
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BookProgress beanOld = oldList.get(oldItemPosition);
        BookProgress beanNew = newList.get(newItemPosition);

        // The non-short-circuit & runs all eight comparisons even after one fails. The result is
        // true only when the id, name, last-read chapter title, author, category, subcategory,
        // new-update flag and cover all match.
        boolean isBookInfoSame =
            (beanOld.getBook().bookId == beanNew.getBook().bookId)
                & ObjectUtils.equals(beanOld.getBook().getName(), beanNew.getBook().getName())
                & ObjectUtils.equals(beanOld.getLastReadChapterTitle(), beanNew.getLastReadChapterTitle())
                & ObjectUtils.equals(beanOld.getBook().getAuthorName(), beanNew.getBook().getAuthorName())
                & ObjectUtils.equals(beanOld.getBook().getCategory(), beanNew.getBook().getCategory())
                & ObjectUtils.equals(beanOld.getBook().getSubCategory(), beanNew.getBook().getSubCategory())
                & (beanOld.getNewUpdate() == beanNew.getNewUpdate())
                & ObjectUtils.equals(beanOld.getBook().getCover(), beanNew.getBook().getCover());

        return isBookInfoSame;
    }

    @Override
    public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
        return "";
    }
}
