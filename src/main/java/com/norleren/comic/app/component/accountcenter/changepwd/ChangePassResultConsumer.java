package com.norleren.comic.app.component.accountcenter.changepwd;

import a.a.d.e_2;

import android.content.Intent;

import com.norleren.comic.app.MainActivity;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.rx.ViewState;

final class ChangePassResultConsumer implements e_2<ViewState> {

    private final ChangePassActivity activity;

    ChangePassResultConsumer(ChangePassActivity activity) {this.activity = activity;}

    @Override
    public void a(ViewState result) {
        ChangePassActivity activity = this.activity;
        switch (result.state) {
            // Once the password is reset, the old session's screens must not stay reachable.
            // CLEAR_TASK with NEW_TASK starts MainActivity on an emptied task.
            case SUCCESS:
                // Uses the application context because the toast stays up after this activity
                // finishes.
                ToastUtils.showToast(activity.getApplicationContext(), "已重置密码, 请重新登录");
                Intent intent = new Intent(activity, MainActivity.class);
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
