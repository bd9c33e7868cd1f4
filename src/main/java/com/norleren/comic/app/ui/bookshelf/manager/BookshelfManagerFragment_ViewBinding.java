/*
 * Binds the four view fields of BookshelfManagerFragment from the inflated layout by id and clears
 * them again on unbind. The constructor keeps the fragment as target and fills each field from
 * source. unbind nulls the target reference before the fields, so a second unbind throws
 * IllegalStateException.
 */
package com.norleren.comic.app.ui.bookshelf.manager;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;

import elritix.io.component.widget.FastScroller;

public class BookshelfManagerFragment_ViewBinding implements Unbinder {
    private BookshelfManagerFragment target;

    public BookshelfManagerFragment_ViewBinding(BookshelfManagerFragment target, View
            source) {
        this.target = target;

        target.mRecyclerView = Utils.b(source, R.id.bookshelf_manager_list, "field " +
                "'mRecyclerView'", RecyclerView.class);
        target.mDelete = Utils.b(source, R.id.bookshelf_manager_delete, "field 'mDelete'",
                TextView.class);
        // The toolbar id comes from com.norleren.comic.R, not from this package's R.
        target.mToolbar = Utils.b(source, com.norleren.comic.R.id.toolbar, "field 'mToolbar'",
                Toolbar.class);
        target.mFastScroller = Utils.b(source, R.id.fastscroller, "field 'mFastScroller'",
                FastScroller.class);
    }

    @Override public void unbind() {
        BookshelfManagerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference here is what makes any later unbind call fail the null check
        // above.
        this.target = null;

        target.mRecyclerView = null;
        target.mDelete = null;
        target.mToolbar = null;
        target.mFastScroller = null;
    }
}
