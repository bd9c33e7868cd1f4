/*
 * Receives the loaded thumbnail as a Bitmap and attaches it to the prepared page message. It then
 * sends the message to WeChat through the dialog's wxApi and dismisses the dialog. friendScene
 * picks the target: true gives WXSceneTimeline and false gives WXSceneSession.
 */
package com.norleren.comic.app.view;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

final class WeChatSendResultListener implements Consumer
{
    private final ShareDialog dialog;
    private final WXMediaMessage message;
    private final boolean friendScene;

    WeChatSendResultListener(ShareDialog dialog, WXMediaMessage message, boolean friendScene)
    {
        this.dialog = dialog;
        this.message = message;
        this.friendScene = friendScene;
    }

    @Override
    public final void accept(Object v)
    {
        ShareDialog dialog = this.dialog;
        WXMediaMessage message = this.message;
        int scene = this.friendScene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        message.setThumbImage((Bitmap) v);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current time in milliseconds, so
        // requests sent in different milliseconds get different ids.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.scene = scene;
        req.message = message;
        dialog.wxApi.sendReq(req);
        dialog.dismiss();
    }
}
