/*
 * ButterKnife binding for BookPushBottomDialog. The constructor looks up the add button, the close
 * view and the list by id in the inflated view and assigns them to the dialog's fields; unbind
 * clears them and can run only once per binding.
 */
package com.norleren.comic.app.component.bookshelf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.norleren.comic.R;

public class BookPushBottomDialog_ViewBinding implements Unbinder {
    private BookPushBottomDialog target;

    public BookPushBottomDialog_ViewBinding(BookPushBottomDialog target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout,
        // and the quoted field description names the field in that error.
        target.mAdd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.book_push_add, "field 'mAdd'", Button.class);
        target.mClose = butterknife.internal.Utils.findRequiredView(source, R.id.book_push_close, "field 'mClose'");
        target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.book_push_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BookPushBottomDialog target = this.target;
        // A second unbind fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAdd = null;
        target.mClose = null;
        target.mRecyclerView = null;
    }
}
