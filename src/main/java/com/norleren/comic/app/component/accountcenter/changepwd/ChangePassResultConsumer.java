/*
 * Handles the result of a password change: on SUCCESS it shows a toast, starts the main screen in
 * a fresh task and closes this one, and every state then passes its message to showMessage.
 */
package com.norleren.comic.app.component.accountcenter.changepwd;

import io.reactivex.functions.Consumer;

import android.content.Intent;

import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.rx.ViewState;

final class ChangePassResultConsumer implements Consumer<ViewState> {

    private final ChangePassActivity activity;

    ChangePassResultConsumer(ChangePassActivity activity) {this.activity = activity;}

    @Override
    public void accept(ViewState result) {
        ChangePassActivity activity = this.activity;
        switch (result.state) {
            case SUCCESS:
                ToastUtils.showToast(activity.getApplicationContext(), "已重置密码, 请重新登录");
                // The main screen is named by its class name.
                Intent intent = new Intent().setClassName(activity, "com.norleren.comic.app.MainActivity");
                // NEW_TASK with CLEAR_TASK drops every activity in the task before the main screen
                // starts, so back cannot return to the account screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
            case ERROR:
                break;
            case LOADING:
                break;
        }
        activity.showMessage(result.message);
    }
}
