package com.norleren.comic.app.component.setting;

import a.a.d.e_2;

import android.view.View;

final class HideProgressConsumer implements e_2 {
    private final SettingActivity activity;

    HideProgressConsumer(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object it) {
        activity.mCheckUpdateProgress.setVisibility(View.GONE);
    }
}
