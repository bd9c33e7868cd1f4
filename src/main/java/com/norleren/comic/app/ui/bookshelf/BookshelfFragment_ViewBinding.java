/*
 * Assigns BookshelfFragment's bound view fields by looking up each id in the source view, and sets
 * them back to null in unbind. The constructor keeps the target, and unbind clears that reference
 * before nulling the fields, so calling unbind a second time throws. The toolbar id comes from
 * com.norleren.comic.R, while every other id comes from the app's own R class.
 */
package com.norleren.comic.app.ui.bookshelf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;

public class BookshelfFragment_ViewBinding implements Unbinder {
  private BookshelfFragment target;

  public BookshelfFragment_ViewBinding(BookshelfFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.b(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.b(source, com.norleren.comic.app.R.id.bookshelf_shelf_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleView = Utils.b(source, com.norleren.comic.app.R.id.book_shelf_title, "field 'mTitleView'", TextView.class);
    // The latest-read field is a plain View, so no target class is passed for this lookup.
    target.mLatestReadView = Utils.findRequiredView(source, com.norleren.comic.app.R.id.bookshelf_latest_read, "field 'mLatestReadView'");
    target.mLatestBookView = Utils.b(source, com.norleren.comic.app.R.id.bookshelf_latest_read_title, "field 'mLatestBookView'", TextView.class);
    target.mDailyTips = Utils.b(source, com.norleren.comic.app.R.id.bookshelf_daily_tips, "field 'mDailyTips'", TextView.class);
  }

  @Override
  public void unbind() {
    BookshelfFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mTitleView = null;
    target.mLatestReadView = null;
    target.mLatestBookView = null;
    target.mDailyTips = null;
  }
}
