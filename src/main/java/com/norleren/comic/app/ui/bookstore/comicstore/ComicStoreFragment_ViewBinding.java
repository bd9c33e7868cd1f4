/*
 * Fills the fragment's four bound view fields from the inflated root when it is constructed, and
 * nulls them again in unbind. A second unbind throws IllegalStateException, because the first call
 * has already cleared the target reference.
 */
package com.norleren.comic.app.ui.bookstore.comicstore;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;
import com.norleren.comic.app.widget.CustomSwipeRefresh;
import com.norleren.comic.app.widget.IconTextView;

public class ComicStoreFragment_ViewBinding implements Unbinder {
  private ComicStoreFragment target;

  public ComicStoreFragment_ViewBinding(ComicStoreFragment target, View source) {
    this.target = target;

    target.mSearchBox = Utils.b(source, R.id.comic_store_search_box, "field 'mSearchBox'", IconTextView.class);
    target.mRecommends = Utils.b(source, R.id.comic_store_recommends, "field 'mRecommends'", RecyclerView.class);
    target.mRefreshLayout = Utils.b(source, R.id.comic_store_refresh, "field 'mRefreshLayout'", CustomSwipeRefresh.class);
    // The toolbar ID comes from com.norleren.comic.R, not the app R used by the other three
    // fields.
    target.mToolbar = Utils.b(source, com.norleren.comic.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the guard run and this.target be cleared before any
    // field is touched.
    ComicStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchBox = null;
    target.mRecommends = null;
    target.mRefreshLayout = null;
    target.mToolbar = null;
  }
}
