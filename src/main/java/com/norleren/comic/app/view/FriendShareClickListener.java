/*
 * Handles a throttled tap on the mFriend view of ShareDialog. When WeChat is installed it shares
 * to the timeline scene; otherwise it shows a not-installed toast and closes the dialog.
 */
package com.norleren.comic.app.view;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.util.ToastUtils;

final class FriendShareClickListener implements Consumer
{
    private final ShareDialog dialog;

    FriendShareClickListener(ShareDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void accept(Object v)
    {
        ShareDialog dialog = this.dialog;
        if (dialog.wxApi.isWXAppInstalled())
        {
            // true selects WXSceneTimeline in WeChatSendResultListener; the dialog is dismissed
            // there after sending, not here.
            dialog.shareToWeChat(true);
            return;
        }
        ToastUtils.showToast(dialog.getContext().getApplicationContext(), "您未安装微信无法进行分享");
        dialog.dismiss();
    }
}
