/*
 * When a history row is clicked, puts its keyword into the search activity's input.
 */
package com.norleren.comic.app.component.search;

import android.view.View;

final class HistoryItemClickListener implements View.OnClickListener {
    private final SearchHintFragment fragment;
    private final String keyword;

    HistoryItemClickListener(SearchHintFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public final void onClick(View v) {
        SearchHintFragment f = fragment;
        String k = keyword;
        SearchActivity activity = (SearchActivity) f.getActivity();
        // getActivity() is null once the fragment is detached, and the click is then ignored. The
        // cast expects the host to be a SearchActivity.
        if (activity != null) {
            activity.setKeyword(k);
        }
    }
}
