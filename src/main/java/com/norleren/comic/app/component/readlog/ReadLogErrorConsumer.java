package com.norleren.comic.app.component.readlog;

import io.reactivex.functions.Consumer;

import android.support.design.widget.Snackbar;

/**
 * Reports a failed record stream with a long Snackbar on the list. After onError the subscription
 * has ended, so no later states reach the screen.
 */
final class ReadLogErrorConsumer implements Consumer {
    private final ReadLogActivity activity;

    ReadLogErrorConsumer(ReadLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object it) {
        Snackbar.make(activity.mRecyclerView, "获取阅读记录失败", Snackbar.LENGTH_LONG)
                .show();
    }
}
