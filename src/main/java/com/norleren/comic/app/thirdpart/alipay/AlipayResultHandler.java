/*
 * Turns the pay result map into a broadcast. It wraps the map in PayResult, sends status 1 for
 * code "9000" and status 0 for any other code, then finishes the activity. For a code other than
 * "9000", the message is the result's own message when that is non-empty, or else the fallback
 * from AlipayActivity.statusMessages. For example, "6001" with an empty message takes the map
 * entry for "6001".
 */
package com.norleren.comic.app.thirdpart.alipay;

import com.norleren.comic.app.thirdpart.wechat.WechatPayActivity;
import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.norleren.comic.app.util.ObjectUtils;

import java.util.Map;

final class AlipayResultHandler implements Consumer {
    private final AlipayActivity activity;

    AlipayResultHandler(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object t) {
        AlipayActivity activity = this.activity;
        @SuppressWarnings("unchecked") PayResult result = new PayResult((Map<String, String>) t);
        String statusMessage = AlipayActivity.statusMessages.get(result.status);

        Intent intent = new Intent(WechatPayActivity.ACTION_PAY_RESULT);
        if (ObjectUtils.equals("9000", result.status)) {
            intent.putExtra("status", 1);
            intent.putExtra("message", "支付成功");
        } else {
            intent.putExtra("status", 0);
            // An unknown code that also has an empty message ends up with a null message extra,
            // because statusMessages has no entry for it.
            intent.putExtra("message", !TextUtils.isEmpty(result.message) ? result.message : statusMessage);
        }

        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        activity.finish();
    }
}
