/*
 * Handles a click by asking the hint fragment's view model to clear the stored history keywords.
 * The view model is created in onCreate, before this listener is attached.
 */
package com.norleren.comic.app.component.search;

import android.view.View;

final class ClearHistoryClickListener implements View.OnClickListener {
    private final SearchHintFragment fragment;

    ClearHistoryClickListener(SearchHintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.presenter.clearHistoryKeywords();
    }
}
