package com.norleren.comic.app.component.readlog;

import android.view.View;

/**
 * Sends the activity a back press when the toolbar navigation icon is tapped, so the up arrow
 * closes the history screen.
 */
final class ReadLogClickListener implements View.OnClickListener {
    private final ReadLogActivity activity;

    ReadLogClickListener(ReadLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        activity.onBackPressed();
    }
}
