/*
 * Consumer for the QQ entry of ShareDialog; a tap only dismisses the dialog, and onCreate hides
 * this entry.
 */
package com.norleren.comic.app.view;

import io.reactivex.functions.Consumer;

final class QqShareClickListener implements Consumer
{
    private final ShareDialog dialog;

    QqShareClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object v)
    {
        dialog.dismiss();
    }
}
