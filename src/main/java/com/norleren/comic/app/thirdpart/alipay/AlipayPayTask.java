package com.norleren.comic.app.thirdpart.alipay;

import a.a.k_2;
import a.a.l;

import com.alipay.sdk.app.PayTask;

final class AlipayPayTask implements l {
    private final AlipayActivity activity;

    AlipayPayTask(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(k_2 e) {
        AlipayActivity activity = this.activity;
        // payV2 returns its result as a Map, which AlipayResultHandler casts back to Map<String,
        // String>.
        e.a(new PayTask(activity).payV2(activity.order, true));
        e.i_();
    }
}
