/*
 * Assigns the sheet's close view, add button and grid from a source view, and clears them on
 * unbind.
 */
package com.norleren.comic.app.ui.bookshelf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;

public class BookPushBottomDialog_ViewBinding implements Unbinder {
    private BookPushBottomDialog target;

    public BookPushBottomDialog_ViewBinding(BookPushBottomDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public BookPushBottomDialog_ViewBinding(BookPushBottomDialog target, View source) {
        this.target = target;

        target.mAdd = Utils.b(source, R.id.book_push_add, "field 'mAdd'", Button.class);
        // mClose is typed as a plain View, so its lookup passes no target class.
        target.mClose = Utils.findRequiredView(source, R.id.book_push_close, "field 'mClose'");
        target.mRecyclerView = Utils.b(source, R.id.book_push_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BookPushBottomDialog target = this.target;
        this.target = null;
        // A repeated unbind, when target is already null, returns quietly instead of throwing.
        if (target == null) {
            return;
        }
        target.mAdd = null;
        target.mClose = null;
        target.mRecyclerView = null;
    }
}
