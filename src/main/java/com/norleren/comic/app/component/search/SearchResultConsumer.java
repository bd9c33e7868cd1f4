/*
 * Shows a page of search results. It switches to the content view and drops old results when the
 * fragment flags a fresh search. It then appends the page, or marks that no more pages exist.
 */
package com.norleren.comic.app.component.search;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.domain.model.Book;

import java.util.ArrayList;
import java.util.List;

final class SearchResultConsumer implements Consumer {
    private final SearchFragment fragment;

    SearchResultConsumer(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        SearchFragment f = fragment;
        List<Book> data = (List<Book>) o;
        f.mStatusLayout.setStatus(StatusLayout.STATUS_CONTENT);
        // initialized marks the first page of a new search. Resetting it here lets the following
        // pages append instead of clearing.
        if (f.initialized) {
            f.initialized = false;
            f.adapter.getData().clear();
            f.adapter.notifyDataSetChanged();
        }
        f.adapter.loadMoreComplete();
        // An empty page ends load-more, so the adapter stops asking for further pages.
        if (data.isEmpty()) {
            f.adapter.loadMoreEnd();
            f.adapter.addData(new ArrayList<Book>());
        } else {
            f.adapter.addData(data);
        }
    }
}
