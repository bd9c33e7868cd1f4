/*
 * Reflects the search load state in the status layout. Success shows the content, and an error
 * shows a toast with the state's message. Any other state changes nothing.
 */
package com.norleren.comic.app.component.search;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.rx.LoadState;
import com.norleren.comic.rx.ViewState;

final class SearchStatusConsumer implements Consumer {
    private final SearchFragment fragment;

    SearchStatusConsumer(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        SearchFragment f = fragment;
        ViewState state = (ViewState) o;
        if (state.getState() == LoadState.SUCCESS) {
            f.mStatusLayout.setStatus(StatusLayout.STATUS_CONTENT);
        } else if (state.getState() == LoadState.ERROR) {
            // only show the error page when nothing has been loaded yet
            if (f.adapter.getData().isEmpty()) {
                f.mStatusLayout.setStatus(StatusLayout.STATUS_ERROR);
            }
            // The toast appears for every error, including a failed page load while earlier
            // results stay on screen.
            ToastUtils.showToast(f.getContext(), state.getMessage());
        }
    }
}
