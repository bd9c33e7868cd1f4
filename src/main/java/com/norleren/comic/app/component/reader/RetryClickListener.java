/*
 * Runs the fragment's back check when the attached view is clicked.
 */
package com.norleren.comic.app.component.reader;

import android.view.View;

final class RetryClickListener
    implements View.OnClickListener
{
    private final ComicReaderFragment fragment;

    RetryClickListener(ComicReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        ComicReaderFragment fragment = this.fragment;

        fragment.checkBackAction();
    }
}
