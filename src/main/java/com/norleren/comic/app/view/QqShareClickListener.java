package com.norleren.comic.app.view;

import a.a.d.e_2;

/**
 * A tap on the QQ item only closes the dialog.
 */
final class QqShareClickListener implements e_2
{
    private final ShareDialog dialog;

    QqShareClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void a(Object v)
    {
        dialog.dismiss();
    }
}
