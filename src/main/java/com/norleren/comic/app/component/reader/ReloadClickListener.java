/*
 * Retries the whole reader load: shows the loading state, then asks the presenter to load again.
 */
package com.norleren.comic.app.component.reader;

import android.view.View;
import com.norleren.comic.app.widget.StatusLayout;

final class ReloadClickListener
    implements View.OnClickListener
{
    private final ComicReaderFragment fragment;

    ReloadClickListener(ComicReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        ComicReaderFragment fragment = this.fragment;

        // The loading status is set first, so the spinner shows before the presenter's result
        // arrives.
        fragment.mStatusLayout.setStatus(StatusLayout.STATUS_LOADING);
        fragment.presenter.load();
    }
}
