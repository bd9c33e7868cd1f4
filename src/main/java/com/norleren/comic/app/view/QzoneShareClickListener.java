/*
 * Consumer for the Qzone entry of ShareDialog; a tap only dismisses the dialog, and onCreate sets
 * this entry to GONE.
 */
package com.norleren.comic.app.view;

import io.reactivex.functions.Consumer;

final class QzoneShareClickListener implements Consumer
{
    private final ShareDialog dialog;

    QzoneShareClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object v)
    {
        dialog.dismiss();
    }
}
