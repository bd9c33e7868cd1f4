/*
 * Handles the negative button: closes the dialog, then reports choice 0 to the dialog's
 * onClickListener.
 */
package com.norleren.comic.app.component.reader;

import android.view.View;

final class AddToBookshelfNegativeListener
    implements View.OnClickListener
{
    private final AddToBookshelfDialog dialog;

    AddToBookshelfNegativeListener(AddToBookshelfDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AddToBookshelfDialog dialog = this.dialog;
        // The dialog is dismissed before the callback runs, so a callback that finishes the
        // activity sees it closed.
        dialog.dismiss();
        dialog.onClickListener.onClick(dialog, 0);
    }
}
