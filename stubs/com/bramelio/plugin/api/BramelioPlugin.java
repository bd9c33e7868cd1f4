// Stand-in for the NowPay plugin API (com.bramelio.plugin): there is no NowPay service here, so
// every pay request is answered "not paid" (respCode "01") through the ReceivePayResult set by
// setCallResultReceiver, on the main thread after pay() returns, as the plugin's own screen would.
package com.bramelio.plugin.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.manager.route.impl.ReceivePayResult;

public final class BramelioPlugin {
    private static final BramelioPlugin INSTANCE = new BramelioPlugin();

    private Activity activity;
    private ReceivePayResult receiver;

    private BramelioPlugin() {
    }

    public static BramelioPlugin getInstance() {
        return INSTANCE;
    }

    public BramelioPlugin init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public BramelioPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String params) {
        if (activity == null) {
            throw new IllegalStateException("BramelioPlugin.init(activity) first");
        }
        final ReceivePayResult target = receiver;
        final String message = params == null || params.isEmpty() ? "支付参数为空" : "支付服务不可用，未支付";
        activity = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onBramelioTransResult(new ResponseParams("01", message));
                }
            }
        });
    }
}
