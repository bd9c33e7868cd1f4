/*
 * Opens the share dialog for the current book, using its intro, cover and a share URL built from
 * its id.
 */
package com.norleren.comic.app.component.reader;

import com.norleren.comic.R;
import com.norleren.comic.app.view.ShareDialog;
import com.norleren.comic.domain.model.Book;
import com.norleren.comic.domain.model.BookProgress;

final class ShareClickConsumer
    implements io.reactivex.functions.Consumer
{
    private final ComicReaderFragment fragment;

    ShareClickConsumer(ComicReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        ComicReaderFragment fragment = this.fragment;

        BookProgress progress = fragment.presenter.getBookDetail().getValue();
        // While the book detail is not yet loaded, a share tap does nothing.
        if (progress != null) {
            Book book = progress.getBook();
            ShareDialog dialog = new ShareDialog(fragment.getActivity());
            // The URL comes from the share_book_url_pattern resource formatted with the book id.
            // The first argument is a fixed text.
            dialog.setShareContent("分享给你一本漫画", book.getIntro(), fragment.getString(R.string.share_book_url_pattern, new Object[] { Integer.valueOf(book.bookId) }), book.getCover());
            dialog.show();
        }
    }
}
