/*
 * Binds the views of BookIndexActivity's layout to its fields and clears them again. The
 * one-argument constructor looks the views up under the window's decor view, and the two-argument
 * one takes any root view. Every lookup is required, so a missing id or a view of the wrong class
 * fails at bind time instead of leaving a null field. unbind may run only once; afterwards the
 * activity's five view fields are null.
 */
package com.norleren.comic.app.component.bookdetail.index;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.IconTextView;

import elritix.io.component.widget.FastScroller;

public class BookIndexActivity_ViewBinding implements Unbinder {
  private BookIndexActivity target;

  public BookIndexActivity_ViewBinding(BookIndexActivity target) {
    // Uses the whole window as the lookup root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public BookIndexActivity_ViewBinding(BookIndexActivity target, View source) {
    this.target = target;

    target.mToolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mIndexList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.book_index_list, "field 'mIndexList'", RecyclerView.class);
    target.mSortView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.book_index_sort, "field 'mSortView'", IconTextView.class);
    target.mDownloadView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.book_index_download, "field 'mDownloadView'", IconTextView.class);
    target.mFastScroller = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'mFastScroller'", FastScroller.class);
  }

  @Override
  public void unbind() {
    BookIndexActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mToolbar = null;
    target.mIndexList = null;
    target.mSortView = null;
    target.mDownloadView = null;
    target.mFastScroller = null;
  }
}
