/*
 * Reacts to the reader's download button. A logged-in user gets the download chapter picker for
 * the current book and chapter. Anyone else gets the login dialog.
 */
package com.norleren.comic.app.component.reader;

import android.view.View;

import com.norleren.comic.app.component.download.DownloadChoiceDialog;
import com.norleren.comic.app.util.LoginDialogs;

final class DownloadClickListener
    implements View.OnClickListener
{
    private final ComicReaderFragment fragment;

    DownloadClickListener(ComicReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        ComicReaderFragment fragment = this.fragment;

        // The login state comes from the presenter's user case at tap time, not from when the
        // listener was made.
        if (fragment.presenter.getUserCase().isLoggedIn()) {
            // Passes the fragment's current bookId and chapterId, so the picker opens for the
            // chapter now shown.
            DownloadChoiceDialog.newInstance(fragment.bookId, fragment.chapterId).showIn(fragment.getFragmentManager());
        } else {
            LoginDialogs.showLoginDialog(fragment.requireContext());
        }
    }
}
