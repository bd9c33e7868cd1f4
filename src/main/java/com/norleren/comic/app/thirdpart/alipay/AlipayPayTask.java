/*
 * Body of the payment Observable: it calls PayTask.payV2 with the activity's order, emits the
 * returned result map once, and then completes. It runs on the IO scheduler chosen in
 * AlipayActivity, so the SDK call stays off the main thread.
 */
package com.norleren.comic.app.thirdpart.alipay;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.alipay.sdk.app.PayTask;

final class AlipayPayTask implements ObservableOnSubscribe<java.util.Map<String, String>> {
    private final AlipayActivity activity;

    AlipayPayTask(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter<java.util.Map<String, String>> e) {
        AlipayActivity activity = this.activity;
        e.onNext(new PayTask(activity).payV2(activity.order, true));
        e.onComplete();
    }
}
