/*
 * Closes the reader by finishing the host activity when the attached view is clicked.
 */
package com.norleren.comic.app.component.reader;

import android.view.View;

final class FinishActivityListener
    implements View.OnClickListener
{
    private final ComicReaderFragment fragment;

    FinishActivityListener(ComicReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        ComicReaderFragment fragment = this.fragment;

        // requireActivity throws if the fragment is no longer attached.
        fragment.requireActivity().finish();
    }
}
