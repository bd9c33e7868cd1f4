/*
 * A bottom sheet that shares a web page to WeChat, either to a chat or to the timeline. Callers
 * store the title, description, page URL and image URL with setShareContent. A tap on a share
 * entry passes a one-second throttle and reaches a listener class, which checks that WeChat is
 * installed and calls shareToWeChat. That method loads the thumbnail through CoverLoader. On
 * success WeChatSendResultListener sends the request and dismisses; on failure ShareErrorListener
 * handles it.
 */
package com.norleren.comic.app.view;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding2.view.RxView;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.norleren.comic.app.graphics.CoverLoader;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.AppConfig;

import java.util.concurrent.TimeUnit;

public class ShareDialog extends Dialog
{

    private String title;
    private String description;
    private String url;
    private String imageUrl;
    /**
     * Field initializers run after the Dialog constructor returns, so getContext() already holds
     * the Activity here. The listener classes in this package read this field directly.
     */
    IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), AppConfig.wechatAppId(), true);

    @BindView(R.id.share_wx)
    View mWX;

    @BindView(R.id.share_friend)
    View mFriend;

    @BindView(R.id.share_qq)
    View mQQ;

    @BindView(R.id.share_qzone)
    View mQzone;

    public ShareDialog(Activity context)
    {
        super(context, R.style.BottomDialog);
    }

    /**
     * The values are only read when a share starts, so they can change while the dialog is open;
     * set them before a share entry is tapped.
     */
    public final void setShareContent(String title, String description, String url, String imageUrl)
    {
        this.title = title;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * isFriend true maps to the timeline scene and false to a chat session;
     * WeChatSendResultListener makes that choice.
     */
    final void shareToWeChat(boolean isFriend)
    {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = title;
        mediaMessage.description = description;
        // Load the thumbnail image, then send the message with it
        Observable
                .create(new CoverLoader(getContext(), imageUrl))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeChatSendResultListener(this, mediaMessage, isFriend), new ShareErrorListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);

        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        // The QQ and Qzone entries are hidden, although they still get click subscriptions below.
        mQQ.setVisibility(View.GONE);
        mQzone.setVisibility(View.GONE);

        // throttleFirst lets the first tap through and drops further taps for one second. For
        // example, taps at 0 ms and 400 ms start one share, and a tap at 1200 ms starts another.
        RxView.clicks(mWX)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WeChatShareClickListener(this));
        RxView.clicks(mFriend)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FriendShareClickListener(this));
        RxView.clicks(mQQ)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QqShareClickListener(this));
        RxView.clicks(mQzone)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new QzoneShareClickListener(this));
    }
}
