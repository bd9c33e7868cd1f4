/*
 * Sends a click on any view to the search activity's back handling, so the button behaves like the
 * system back key.
 */
package com.norleren.comic.app.component.search;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    BackClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
