package com.norleren.comic.app.component.bookshelf;

import android.support.v7.g.b_2;

import com.norleren.comic.app.util.ObjectUtils;
import com.norleren.comic.domain.model.BookProgress;

import java.util.List;

/**
 * Diffs two bookshelf lists. Items are matched by bookId, and contents are compared field by
 * field.
 */
public final class BookDiffCallback extends b_2.a_2 {

    private List<BookProgress> oldList;
    private List<BookProgress> newList;

    public BookDiffCallback(List<BookProgress> oldList, List<BookProgress> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final int a() {
        return oldList.size();
    }

    @Override
    public final boolean a(int oldItemPosition, int newItemPosition) {
        // Identity is bookId alone. Any other field changing still counts as the same item.
        return oldList.get(oldItemPosition).book.bookId ==
            newList.get(newItemPosition).book.bookId;
    }

    @Override
    public final int b() {
        return newList.size();
    }

    @Override
    public final boolean b(int oldItemPosition, int newItemPosition) {
        BookProgress beanOld = oldList.get(oldItemPosition);
        BookProgress beanNew = newList.get(newItemPosition);

        // The non-short-circuit & evaluates every comparison, but the result is the same as with
        // &&. A change in name, last chapter title, author, category, subcategory, sort order or
        // cover marks the item as changed.
        boolean isBookInfoSame =
            (beanOld.book.bookId == beanNew.book.bookId)
                & ObjectUtils.equals(beanOld.book.name, beanNew.book.name)
                & ObjectUtils.equals(beanOld.lastReadChapterTitle, beanNew.lastReadChapterTitle)
                & ObjectUtils.equals(beanOld.book.authorName, beanNew.book.authorName)
                & ObjectUtils.equals(beanOld.book.category, beanNew.book.category)
                & ObjectUtils.equals(beanOld.book.subCategory, beanNew.book.subCategory)
                & (beanOld.sortOrder == beanNew.sortOrder)
                & ObjectUtils.equals(beanOld.book.cover, beanNew.book.cover);

        return isBookInfoSame;
    }

    @Override
    public final Object c() {
        return "";
    }
}
