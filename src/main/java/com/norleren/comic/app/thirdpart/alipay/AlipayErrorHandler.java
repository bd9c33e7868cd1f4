/*
 * Handles a failure in the payment pipeline: it shows a failure toast, broadcasts status -1 with a
 * failure message under WechatPayActivity.ACTION_PAY_RESULT, and finishes the activity.
 */
package com.norleren.comic.app.thirdpart.alipay;

import com.norleren.comic.app.thirdpart.wechat.WechatPayActivity;
import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.norleren.comic.app.util.ToastUtils;

final class AlipayErrorHandler implements Consumer {
    private final AlipayActivity activity;

    AlipayErrorHandler(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object t) {
        AlipayActivity activity = this.activity;
        ToastUtils.showToast(activity.getApplicationContext(), "支付失败");

        Intent intent = new Intent(WechatPayActivity.ACTION_PAY_RESULT);
        // -1 marks an error in the pipeline, unlike 0, which AlipayResultHandler sends for a
        // payment that completed but did not succeed.
        intent.putExtra("status", -1);
        intent.putExtra("message", "支付失败");

        // A local broadcast, so only receivers registered in this app process get the result.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

        activity.finish();
    }
}
