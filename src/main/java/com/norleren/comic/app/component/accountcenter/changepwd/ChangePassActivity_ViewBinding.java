package com.norleren.comic.app.component.accountcenter.changepwd;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.CountDownChronometer;

public class ChangePassActivity_ViewBinding implements Unbinder {
    private ChangePassActivity target;

    private View passwordToggleView;

    public ChangePassActivity_ViewBinding(ChangePassActivity target) {
        // Binds against the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePassActivity_ViewBinding(final ChangePassActivity target, View view) {
        this.target = target;
        target.mPhone = butterknife.a.b_2.b(view, R.id.change_phone_number, "field 'mPhone'", EditText.class);
        target.mPassword = butterknife.a.b_2.b(view, R.id.change_phone_pass, "field 'mPassword'", EditText.class);
        target.mCode = butterknife.a.b_2.b(view, R.id.change_code, "field 'mCode'", EditText.class);
        // The toggle is looked up once and used both for the field and for the click handler. The
        // view is kept in passwordToggleView so the binding holds on to it.
        View view1 = butterknife.a.b_2.a(view, R.id.change_phone_pass_toggle, "field 'mPasswordToggle' and method 'onPasswordToggle'");
        target.mPasswordToggle = butterknife.a.b_2.c(view1, R.id.change_phone_pass_toggle, "field 'mPasswordToggle'", ImageView.class);
        this.passwordToggleView = view1;
        view1.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onPasswordToggle(v);
            }
        });
        target.mChronometer = butterknife.a.b_2.b(view, R.id.change_code_chronometer, "field 'mChronometer'", CountDownChronometer.class);
        target.mButton = butterknife.a.b_2.b(view, R.id.change_submit, "field 'mButton'", Button.class);
        target.mToolbar = butterknife.a.b_2.b(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }
}
