/*
 * Handles the answer from the add-to-bookshelf prompt on exit. On the positive choice it may add
 * the book to the shelf, and in every case it then finishes the activity.
 */
package com.norleren.comic.app.component.reader;

import android.content.DialogInterface;

import com.norleren.comic.bookcase.ReaderPresenter;
import com.norleren.comic.bookcase.ReaderPresenter.AddToShelfAction;

final class ExitConfirmListener
    implements DialogInterface.OnClickListener
{
    private final ComicReaderFragment fragment;

    ExitConfirmListener(ComicReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ComicReaderFragment fragment = this.fragment;

        // Choice 1 comes from the positive button and 0 from the negative one. Any other value
        // also skips the shelf step.
        if (which == 1) {
            ReaderPresenter presenter = fragment.presenter;
            // A book id of zero or less means there is no book to add, so the shelf call is
            // skipped.
            if (presenter.getBookId() > 0) {
                presenter.addToShelf();
            }
        }
        // Runs for both answers, so closing the prompt always leaves the reader.
        fragment.requireActivity().finish();
    }
}
