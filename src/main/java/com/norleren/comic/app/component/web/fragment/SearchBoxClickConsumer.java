package com.norleren.comic.app.component.web.fragment;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.component.search.SearchActivity;

/** A click on the search box of {@link SearchWebFragment} opens the search screen. */
final class SearchBoxClickConsumer implements Consumer<Object> {
    private final SearchWebFragment fragment;

    SearchBoxClickConsumer(SearchWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object click) {
        if (fragment.getContext() != null) {
            SearchActivity.start(fragment.getContext());
        }
    }
}
