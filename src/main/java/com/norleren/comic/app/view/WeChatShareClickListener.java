/*
 * Handles a throttled tap on the mWX view of ShareDialog. With WeChat installed it starts a
 * chat-session share; otherwise it shows a not-installed toast and dismisses the dialog.
 */
package com.norleren.comic.app.view;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.util.ToastUtils;

final class WeChatShareClickListener implements Consumer
{
    private final ShareDialog dialog;

    WeChatShareClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object v)
    {
        ShareDialog dialog = this.dialog;
        if (dialog.wxApi.isWXAppInstalled())
        {
            // false selects WXSceneSession. Dismissal happens after sending, in
            // WeChatSendResultListener, or not at all if the thumbnail load fails.
            dialog.shareToWeChat(false);
            return;
        }
        ToastUtils.showToast(dialog.getContext().getApplicationContext(), "您未安装微信无法进行分享");
        dialog.dismiss();
    }
}
