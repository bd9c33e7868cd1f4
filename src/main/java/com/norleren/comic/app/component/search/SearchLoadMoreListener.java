/*
 * When the result list reaches its end, loads the next page of search results for the current
 * keyword and hands the page to the view model's paged-result consumer.
 */
package com.norleren.comic.app.component.search;

import io.reactivex.disposables.Disposable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norleren.comic.search.viewmodel.KeywordSearchViewModel;

final class SearchLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    private final SearchFragment fragment;

    SearchLoadMoreListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMoreRequested() {
        SearchFragment f = fragment;
        KeywordSearchViewModel presenter = f.presenter;
        // The number of results already loaded is passed as the page value. For example, with 20
        // books shown, 20 is passed.
        int page = f.adapter.getData().size();

        // take(1) reads only the keyword current at request time, so this subscription ends
        // instead of firing again when the keyword changes later.
        Disposable disposable = presenter.getKeywordSubject()
                .asObservable().take(1)
                .filter(KeywordSearchViewModel.SuggestionNotEmptyFilter.INSTANCE)
                .switchMap(new KeywordSearchViewModel.PagedSearchMapper(presenter, page))
                .subscribe(
                        new KeywordSearchViewModel.PagedSearchResultConsumer(presenter), KeywordSearchViewModel.PagedSearchErrorLogger.INSTANCE
                );
        // Added to the view model's set, so clearing that set cancels a pending page load.
        presenter.getDisposables().add(disposable);
    }
}
