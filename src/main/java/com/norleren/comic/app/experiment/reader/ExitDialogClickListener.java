/*
 * Handles a click in the reader's exit dialog. When which is 1 and the presenter's bookId is
 * positive, it asks the repository to add that book to the shelf and keeps the returned handle in
 * the presenter's disposables. In every case it then calls finish() on fragment.m().
 */
package com.norleren.comic.app.experiment.reader;

import android.content.DialogInterface;

import com.norleren.comic.bookcase.ReaderViewModel;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
  private final ComicReaderFragment fragment;

  ExitDialogClickListener(ComicReaderFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onClick(DialogInterface dialog, int which) {
    if (which == 1) {
      ReaderViewModel viewModel = fragment.presenter;
      if (viewModel.bookId > 0) {
        a.a.b.b_2 disposable = viewModel.repository.addToBookshelf(viewModel.bookId)
            .c((a.a.d.a_2) new ReaderViewModel.AddToShelfAction(viewModel));
        viewModel.disposables.a(disposable);
      }
    }
    fragment.m().finish();
  }

}
