/*
 * Error consumer for the thumbnail load in ShareDialog.shareToWeChat. It prints the stack trace
 * and shows a failure toast, leaving the dialog open so another tap can start a new share.
 */
package com.norleren.comic.app.view;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.util.ToastUtils;

final class ShareErrorListener implements Consumer
{
    private final ShareDialog dialog;

    ShareErrorListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object v)
    {
        ShareDialog dialog = this.dialog;
        ((Throwable) v).printStackTrace();
        ToastUtils.showToast(dialog.getContext().getApplicationContext(), "分享失败");
    }
}
