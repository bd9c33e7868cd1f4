/*
 * Fills the activity's five bound view fields by looking each id up in a source view, and clears
 * them again on unbind.
 */
package com.norleren.comic.app.ui.bookdetail.index;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.IconTextView;

import elritix.io.component.widget.FastScroller;

public class BookIndexActivity_ViewBinding implements Unbinder {
    private BookIndexActivity target;

    public BookIndexActivity_ViewBinding(BookIndexActivity target) {
        // Searches from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public BookIndexActivity_ViewBinding(BookIndexActivity target, View source) {
        this.target = target;

        // The toolbar id comes from com.norleren.comic.R while the other views use the app
        // module's R, matching the activity's @BindView.
        target.mToolbar = Utils.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mIndexList = Utils.b(source, com.norleren.comic.app.R.id.book_index_list, "field 'mIndexList'", RecyclerView.class);
        target.mSortView = Utils.b(source, com.norleren.comic.app.R.id.book_index_sort, "field 'mSortView'", IconTextView.class);
        target.mDownloadView = Utils.b(source, com.norleren.comic.app.R.id.book_index_download, "field 'mDownloadView'", IconTextView.class);
        target.mFastScroller = Utils.b(source, com.norleren.comic.app.R.id.fastscroller, "field 'mFastScroller'", FastScroller.class);
    }

    @Override
    public void unbind() {
        // target is cleared before its fields and is not checked for null, so unbind assumes it
        // has not been called before.
        BookIndexActivity target = this.target;
        this.target = null;

        // After this, the activity's view fields are null, so nothing may touch them once unbind
        // has run.
        target.mToolbar = null;
        target.mIndexList = null;
        target.mSortView = null;
        target.mDownloadView = null;
        target.mFastScroller = null;
    }
}
