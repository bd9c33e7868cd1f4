/*
 * Shows each item from the sign-in view model's message stream as a toast in the flip dialog's
 * context; every item must be a String.
 */
package com.norleren.comic.app.component.lottery;

import com.norleren.comic.app.util.ToastUtils;

final class LotteryToastConsumer implements io.reactivex.functions.Consumer<Object> {

    private final LotteryFlipFragment fragment;

    LotteryToastConsumer(LotteryFlipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        LotteryFlipFragment fragment = this.fragment;
        String string = (String) o;
        ToastUtils.showToast(fragment.getContext(), string);
    }
}
