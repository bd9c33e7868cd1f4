/*
 * Binds the five view fields of BookStoreFragment from the inflated layout by id and nulls them on
 * unbind. Three fields are assigned with their concrete widget classes, while the top panel and
 * the sign badge are assigned as plain View. unbind clears the target reference first, so calling
 * it twice throws IllegalStateException.
 */
package com.norleren.comic.app.ui.bookstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.app.R;
import com.norleren.comic.app.widget.IconTextView;
import com.norleren.comic.app.widget.ScrollChildSwipeRefreshLayout;

public class BookStoreFragment_ViewBinding implements Unbinder {
    private BookStoreFragment target;

    public BookStoreFragment_ViewBinding(BookStoreFragment target, View source) {
        this.target = target;

        target.mSearchBox = Utils.b(source, R.id.book_store_search_box, "field 'mSearchBox'",
                IconTextView.class);
        target.mRecommends = Utils.b(source, R.id.book_store_recommends, "field " +
                "'mRecommends'", RecyclerView.class);
        target.mRefreshLayout = Utils.b(source, R.id.book_store_refresh, "field " +
                "'mRefreshLayout'", ScrollChildSwipeRefreshLayout.class);
        target.mTopPanel = Utils.a(source, R.id.book_store_top_panel, "field 'mTopPanel'");
        target.mViewSign = Utils.a(source, R.id.book_store_sign, "field 'mViewSign'");
    }

    @Override public void unbind() {
        BookStoreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields is what makes a repeated unbind fail the null
        // check.
        this.target = null;

        target.mSearchBox = null;
        target.mRecommends = null;
        target.mRefreshLayout = null;
        target.mTopPanel = null;
        target.mViewSign = null;
    }
}
