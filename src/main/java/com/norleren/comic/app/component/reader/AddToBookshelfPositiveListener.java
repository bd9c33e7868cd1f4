/*
 * Handles the positive button: closes the dialog, then reports choice 1 to the dialog's
 * onClickListener.
 */
package com.norleren.comic.app.component.reader;

import android.view.View;

final class AddToBookshelfPositiveListener
    implements View.OnClickListener
{
    private final AddToBookshelfDialog dialog;

    AddToBookshelfPositiveListener(AddToBookshelfDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AddToBookshelfDialog dialog = this.dialog;
        // Dismissing first means the callback runs with the dialog already closed, even if it
        // finishes the activity.
        dialog.dismiss();
        dialog.onClickListener.onClick(dialog, 1);
    }
}
