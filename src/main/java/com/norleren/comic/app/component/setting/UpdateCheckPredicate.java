/*
 * Gates an update-check stream so that only results offering a newer build continue downstream,
 * while telling the user why anything else stopped. A failed load shows the ViewState's message as
 * a toast and is rejected. A successful load is compared with the installed version code, and an
 * equal or older version gets an "already latest" toast.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Predicate;

import android.content.Context;

import com.norleren.comic.app.util.AppUtils;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.domain.model.UpdateInfo;
import com.norleren.comic.rx.LoadState;
import com.norleren.comic.rx.ViewState;

final class UpdateCheckPredicate implements Predicate {
    private final SettingActivity activity;

    UpdateCheckPredicate(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean test(Object it) {
        SettingActivity activity = this.activity;
        LoadState loadState = ((ViewState) it).state;
        // Any state other than SUCCESS counts as a failure, including intermediate loading states
        // if they reach this predicate.
        boolean success = loadState == LoadState.SUCCESS;
        if (!success) {
            Context applicationContext = activity.getApplicationContext();
            ToastUtils.showToast(applicationContext, ((ViewState) it).message);
        } else {
            UpdateInfo updateInfo = (UpdateInfo) ((ViewState) it).data;
            // A successful check without update info still passes.
            if (updateInfo != null) {
                // Strictly greater, so with an installed version of 11 a remote code of 12 passes,
                // while 11 or 10 fails and falls through to the toast below.
                success = updateInfo.getVersionCode() > AppUtils.getVersionCode(activity);
            }

            if (!success) {
                Context context = activity.getApplicationContext();
                ToastUtils.showToast(context, "当前已是最新版本");
            }
        }

        return success;
    }
}
