package com.norleren.comic.app.component.bookshelf;

/**
 * Closes the dialog on every value it receives. The value itself is ignored.
 */
final class DismissConsumer implements a.a.d.e_2 {
    private final BookPushBottomDialog dialog;

    DismissConsumer(BookPushBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void a(Object o) {
        dialog.dismissDialog();
    }
}
