/*
 * Consumer for the close button's click stream: it ignores the click value and closes the given
 * bottom sheet through dismissDialog.
 */
package com.norleren.comic.app.component.bookshelf;

final class DismissConsumer implements io.reactivex.functions.Consumer<Object> {
    private final BookPushBottomDialog dialog;

    DismissConsumer(BookPushBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void accept(Object o) {
        dialog.dismissDialog();
    }
}
