package com.norleren.comic.app.component.lottery;

import com.norleren.comic.app.util.ToastUtils;

/**
 * Shows each message from the presenter as a toast; every value must be a String.
 */
final class LotteryToastConsumer implements a.a.d.e_2 {

    private final LotteryFlipFragment fragment;

    LotteryToastConsumer(LotteryFlipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(Object o) {
        LotteryFlipFragment fragment = this.fragment;
        String string = (String) o;
        ToastUtils.showToast(fragment.j(), string);
    }
}
