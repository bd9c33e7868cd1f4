/*
 * On each submit event, searches the current input text, then clears focus and hides the keyboard
 * so the results are not covered.
 */
package com.norleren.comic.app.component.search;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.util.AppUtils;

final class SearchSubmitConsumer implements Consumer {
    private final SearchActivity activity;

    SearchSubmitConsumer(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        SearchActivity a = activity;
        a.performSearch(a.mEditText.getText());
        a.mEditText.clearFocus();
        AppUtils.hideKeyboard(a.mEditText);
    }
}
