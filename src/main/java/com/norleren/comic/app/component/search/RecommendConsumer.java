/*
 * Replaces the recommendation grid's contents with each new list of books from the view model.
 */
package com.norleren.comic.app.component.search;

import io.reactivex.functions.Consumer;

import com.norleren.comic.domain.model.Book;

import java.util.List;

final class RecommendConsumer implements Consumer {
    private final SearchHintFragment fragment;

    RecommendConsumer(SearchHintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        SearchHintFragment f = fragment;
        List<Book> books = (List<Book>) o;
        // setNewData swaps the whole list rather than appending, so only the latest emission is
        // shown.
        f.recommendAdapter.setNewData(books);
    }
}
