package com.norleren.comic.app.thirdpart.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.norleren.comic.app.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Handles the NAVIGATION route {@code wechat/login?appId=..&mchId=..&prepayId=..&...} with the
 * extra {@code pay=true} (PayWechatConsumer): hands the order to the WeChat app through the
 * opensdk's {@link PayReq}. WeChat answers {@link com.norleren.comic.wxapi.WXPayEntryActivity},
 * which sends the PAY_RESULT broadcast. Without the WeChat app it answers at once that the order
 * was not paid.
 */
public class WechatPayActivity extends Activity {
    public static final String ACTION_PAY_RESULT = "elritix.intent.action.PAY_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (!intent.getBooleanExtra("pay", false) || data == null) {
            // only payment goes through here
            finish();
            return;
        }
        String appId = data.getQueryParameter("appId");
        if (TextUtils.isEmpty(appId)) {
            sendResult(this, -1, "支付参数错误");
            finish();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(getApplicationContext(), "未安装微信，无法使用微信支付");
            sendResult(this, -1, "未安装微信");
            finish();
            return;
        }
        api.registerApp(appId);
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = data.getQueryParameter("mchId");
        request.prepayId = data.getQueryParameter("prepayId");
        request.nonceStr = data.getQueryParameter("nonceStr");
        request.timeStamp = data.getQueryParameter("timestamp");
        request.packageValue = data.getQueryParameter("packageValue");
        request.sign = data.getQueryParameter("sign");
        if (!api.sendReq(request)) {
            sendResult(this, -1, "无法启动微信支付");
        }
        finish();
    }

    /** The pay screen's answer: status 1 paid, 0 not paid, -1 error. */
    public static void sendResult(Context context, int status, String message) {
        Intent result = new Intent(ACTION_PAY_RESULT);
        result.putExtra("status", status);
        result.putExtra("message", message);
        LocalBroadcastManager.getInstance(context).sendBroadcast(result);
    }
}
