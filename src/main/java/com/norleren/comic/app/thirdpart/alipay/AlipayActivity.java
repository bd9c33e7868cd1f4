/*
 * Starts an Alipay payment for an order string passed in the intent, and finishes once a result or
 * an error has been handled. onCreate stores the order in a field, runs AlipayPayTask on an IO
 * thread, and delivers its result map to AlipayResultHandler, or any error to AlipayErrorHandler,
 * on the main thread. Both handlers broadcast the outcome and finish the activity. statusMessages
 * maps result status codes to fallback messages for the result handler.
 */
package com.norleren.comic.app.thirdpart.alipay;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class AlipayActivity extends AppCompatActivity {
    /**
     * Read by AlipayResultHandler when a failed result has no message of its own; codes missing
     * from this map give null.
     */
    static Map<String, String> statusMessages = new HashMap<>(8);
    String order;

    static {
        statusMessages.put("9000", "订单支付成功");
        statusMessages.put("8000", "正在处理中,请稍后查询余额状态");
        statusMessages.put("4000", "订单支付失败");
        statusMessages.put("5000", "重复请求");
        statusMessages.put("6001", "已取消支付");
        statusMessages.put("6002", "网络连接出错");
        statusMessages.put("6004", "正在处理中,请稍后查询余额状态");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the pay task runs, because AlipayPayTask reads this field and not the
        // intent.
        order = getIntent().getStringExtra("order");
        Observable.create(new AlipayPayTask(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AlipayResultHandler(this), new AlipayErrorHandler(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only refreshes order here; no new payment is started for the new intent.
        setIntent(intent);
        order = getIntent().getStringExtra("order");
    }

    /**
     * Callers pass the order string, which becomes the "order" extra that onCreate reads.
     */
    public static void start(Context context, String order) {
        Intent intent = new Intent(context, AlipayActivity.class);
        intent.putExtra("order", order);
        context.startActivity(intent);
    }
}
