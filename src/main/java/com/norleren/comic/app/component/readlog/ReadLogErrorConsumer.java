package com.norleren.comic.app.component.readlog;

import a.a.d.e_2;

import android.support.design.widget.Snackbar;

/**
 * Called when the records stream fails, not for ERROR states; shows a long snackbar over the list.
 */
final class ReadLogErrorConsumer implements e_2 {
    private final ReadLogActivity activity;

    ReadLogErrorConsumer(ReadLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object it) {
        Snackbar.make(activity.mRecyclerView, "获取阅读记录失败", Snackbar.LENGTH_LONG)
                .a();
    }
}
