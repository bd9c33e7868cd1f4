/*
 * Fills the view fields of a BindPhoneActivity from its layout and clears them again on unbind, so
 * the activity can use mPhone, mCode, mChronometer, mButton and mToolbar only between the two
 * calls.
 */
package com.norleren.comic.app.component.accountcenter.bindphone;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.CountDownChronometer;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    /**
     * Looks the views up in the window's decor view, so the activity's content view must already
     * be set.
     */
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws if the id is missing from the view tree or the view has another type, so
     * a layout that drops one of these ids fails here.
     */
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View view) {
        this.target = target;
        target.mPhone = Utils.findRequiredViewAsType(view, R.id.bind_phone_number, "field 'mPhone'", EditText.class);
        target.mCode = Utils.findRequiredViewAsType(view, R.id.bind_code, "field 'mCode'", EditText.class);
        target.mChronometer = Utils.findRequiredViewAsType(view, R.id.bind_code_chronometer, "field 'mChronometer'", CountDownChronometer.class);
        target.mButton = Utils.findRequiredViewAsType(view, R.id.bind_submit, "field 'mButton'", Button.class);
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // The first unbind sets target to null, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mPhone = null;
    target.mCode = null;
    target.mChronometer = null;
    target.mButton = null;
    target.mToolbar = null;
  }
}
