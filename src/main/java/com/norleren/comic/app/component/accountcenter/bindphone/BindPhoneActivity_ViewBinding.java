package com.norleren.comic.app.component.accountcenter.bindphone;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.CountDownChronometer;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        // Binds against the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View view) {
        this.target = target;
        // The quoted field names only show up in messages; the ids decide which views get bound.
        target.mPhone = butterknife.a.b_2.b(view, R.id.bind_phone_number, "field 'mPhone'", EditText.class);
        target.mCode = butterknife.a.b_2.b(view, R.id.bind_code, "field 'mCode'", EditText.class);
        target.mChronometer = butterknife.a.b_2.b(view, R.id.bind_code_chronometer, "field 'mChronometer'", CountDownChronometer.class);
        target.mButton = butterknife.a.b_2.b(view, R.id.bind_submit, "field 'mButton'", Button.class);
        target.mToolbar = butterknife.a.b_2.b(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }
}
