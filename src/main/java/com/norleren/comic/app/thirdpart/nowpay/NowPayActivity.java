/*
 * Runs a payment through BramelioPlugin using a params string from the intent, reports the outcome
 * by local broadcast under WechatPayActivity.ACTION_PAY_RESULT, and then finishes. Empty params
 * fail at once with status -1. Otherwise the plugin is initialised, given a callback and asked to
 * pay. The callback maps respCode "00" to status 1, and any other code to status 0 with respMsg
 * added to the message.
 */
package com.norleren.comic.app.thirdpart.nowpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.bramelio.plugin.api.BramelioPlugin;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;
import com.norleren.comic.app.thirdpart.wechat.WechatPayActivity;

public class NowPayActivity extends AppCompatActivity {

    public static void start(Context context, String params) {
        Intent intent = new Intent(context, NowPayActivity.class);
        intent.putExtra("params", params);
        // NEW_TASK allows start to be called with a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String params = getIntent().getStringExtra("params");

        // Created once and captured by the callback, so the early failure path and the plugin
        // result both fill and send this same intent.
        final Intent intent = new Intent(WechatPayActivity.ACTION_PAY_RESULT);
        // Null and empty params both take this path, which sends status -1 without touching the
        // plugin.
        if (TextUtils.isEmpty(params)) {
            intent.putExtra("status", -1);
            intent.putExtra("message", "支付失败，请重试");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
            return;
        }

        // The plugin is initialised with this activity, and the receiver is set before pay(params)
        // is called, so the callback is in place before the payment starts.
        BramelioPlugin.getInstance().init(this);
        BramelioPlugin.getInstance().setCallResultReceiver(new ReceivePayResult() {

            @Override
            public void onBramelioTransResult(ResponseParams responseParams) {
                String respCode = responseParams.respCode;
                String respMsg = responseParams.respMsg;

                if (respCode.equals("00")) {
                    intent.putExtra("status", 1);
                    intent.putExtra("message", "支付成功");
                } else if (respCode.equals("01")) {
                    intent.putExtra("status", 0);
                    intent.putExtra("message", "支付过程出错，支付失败:" + respMsg);
                } else {
                    intent.putExtra("status", 0);
                    intent.putExtra("message", "支付失败:" + respMsg);
                }

                LocalBroadcastManager.getInstance(NowPayActivity.this).sendBroadcast(intent);

                finish();
            }
        }).pay(params);
    }
}
