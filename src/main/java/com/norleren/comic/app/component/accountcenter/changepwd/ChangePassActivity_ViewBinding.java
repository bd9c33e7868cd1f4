/*
 * Binds the change-password screen's views into ChangePassActivity fields and hooks the password
 * toggle image to onPasswordToggle, and unbind clears the fields. Every lookup is required, so the
 * layout must hold all seven ids.
 */
package com.norleren.comic.app.component.accountcenter.changepwd;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.CountDownChronometer;

public class ChangePassActivity_ViewBinding implements Unbinder {
    private ChangePassActivity target;

    /**
     * The toggle view bound below, kept beside the field because it also carries the click
     * listener.
     */
    private View passwordToggleView;

    public ChangePassActivity_ViewBinding(ChangePassActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChangePassActivity_ViewBinding(final ChangePassActivity target, View view) {
        this.target = target;
        target.mPhone = Utils.findRequiredViewAsType(view, R.id.change_phone_number, "field 'mPhone'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(view, R.id.change_phone_pass, "field 'mPassword'", EditText.class);
        target.mCode = Utils.findRequiredViewAsType(view, R.id.change_code, "field 'mCode'", EditText.class);
        // Fetched as a plain View first because the same view serves both the mPasswordToggle
        // field and the click handler; castView then checks that it is an ImageView.
        View view1 = Utils.findRequiredView(view, R.id.change_phone_pass_toggle, "field 'mPasswordToggle' and method 'onPasswordToggle'");
        target.mPasswordToggle = Utils.castView(view1, R.id.change_phone_pass_toggle, "field 'mPasswordToggle'", ImageView.class);
        this.passwordToggleView = view1;
        // The debouncing listener ignores a click that comes too soon after another, so a rapid
        // double tap toggles the password only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPasswordToggle(v);
            }
        });
        target.mChronometer = Utils.findRequiredViewAsType(view, R.id.change_code_chronometer, "field 'mChronometer'", CountDownChronometer.class);
        target.mButton = Utils.findRequiredViewAsType(view, R.id.change_submit, "field 'mButton'", Button.class);
        target.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

  @Override
  public void unbind() {
    ChangePassActivity target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mPhone = null;
    target.mPassword = null;
    target.mCode = null;
    target.mPasswordToggle = null;
    target.mChronometer = null;
    target.mButton = null;
    target.mToolbar = null;
  }
}
