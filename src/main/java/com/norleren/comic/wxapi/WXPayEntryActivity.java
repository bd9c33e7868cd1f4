/*
 * Receives WeChat's answer to a pay request. The opensdk's handleIntent reads the incoming intent
 * and calls back onReq or onResp on this activity. onResp turns a pay answer into a status and a
 * message for WechatPayActivity.sendResult, and then the screen closes.
 */
package com.norleren.comic.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norleren.comic.app.thirdpart.wechat.WechatPayActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.AppConfig;

/**
 * The opensdk's pay answer screen ({applicationId}.wxapi.WXPayEntryActivity): WeChat opens it with
 * the result of a {@code PayReq}; it passes the result on as the PAY_RESULT broadcast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId());
        // handleIntent returns false when the intent holds nothing the opensdk can read, so the
        // empty screen closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent() returns it, then hands it to the api made in
        // onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay answers are reported; any other answer type goes straight to finish.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Status 1 is sent only for ERR_OK; cancel and every other error code both send 0, and
            // the message tells them apart.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WechatPayActivity.sendResult(this, 1, "支付成功");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                WechatPayActivity.sendResult(this, 0, "已取消支付");
            } else {
                WechatPayActivity.sendResult(this, 0, "支付失败");
            }
        }
        // Runs for every answer, so the screen never stays open after WeChat replies.
        finish();
    }
}
