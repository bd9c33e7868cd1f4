/*
 * Hides the settings screen's update-check progress indicator each time the stream it subscribes
 * to emits, whatever the emitted value.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Consumer;

import android.view.View;

final class HideProgressConsumer implements Consumer {
    private final SettingActivity activity;

    HideProgressConsumer(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object it) {
        // GONE rather than INVISIBLE, so the indicator also stops taking layout space.
        activity.mCheckUpdateProgress.setVisibility(View.GONE);
    }
}
