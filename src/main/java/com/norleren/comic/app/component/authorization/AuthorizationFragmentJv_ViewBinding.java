/*
 * Binds the authorization fragment's views from an inflated layout and wires three click handlers,
 * in the ButterKnife Unbinder style. The constructor looks up each required view by id, casts it
 * to its field type and stores it on the fragment. Views that also take a click keep a second
 * reference here so unbind can detach their listeners. unbind nulls every field it set on the
 * fragment and clears those listeners; a second call throws IllegalStateException.
 */
package com.norleren.comic.app.component.authorization;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleren.comic.R;
import com.norleren.comic.app.widget.CountDownChronometer;

public class AuthorizationFragmentJv_ViewBinding implements Unbinder {
  private AuthorizationFragmentJv target;

  /**
   * Kept apart from target.mPasswordToggle because unbind nulls the fragment's fields first and
   * still needs this view to remove its listener.
   */
  private View viewPasswordToggle;

  private View viewChronometer;

  private View viewSubmit;

  public AuthorizationFragmentJv_ViewBinding(final AuthorizationFragmentJv target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.mCode = Utils.findRequiredViewAsType(source, R.id.authorization_code, "field 'mCode'", TextView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.authorization_nickname, "field 'mNickname'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.authorization_password, "field 'mPassword'", EditText.class);
    target.mPasswordArea = Utils.findRequiredView(source, R.id.authorization_password_area, "field 'mPasswordArea'");
    view = Utils.findRequiredView(source, R.id.authorization_password_toggle, "field 'mPasswordToggle' and method 'onPasswordToggle'");
    target.mPasswordToggle = Utils.castView(view, R.id.authorization_password_toggle, "field 'mPasswordToggle'", ImageView.class);
    viewPasswordToggle = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs on the main
    // thread, so a fast double tap reaches onPasswordToggle once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordToggle(v);
      }
    });
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.authorization_phone, "field 'mPhone'", EditText.class);
    target.mRegisterArea = Utils.findRequiredView(source, R.id.authorization_register_area, "field 'mRegisterArea'");
    view = Utils.findRequiredView(source, R.id.countDownChronometer, "field 'mChronometer' and method 'onChronometer'");
    target.mChronometer = Utils.castView(view, R.id.countDownChronometer, "field 'mChronometer'", CountDownChronometer.class);
    viewChronometer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChronometer(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.authorization_submit, "field 'mSubmit' and method 'onSubmit'");
    target.mSubmit = Utils.castView(view, R.id.authorization_submit, "field 'mSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmit(v);
      }
    });
    target.mGetPassword = Utils.findRequiredView(source, R.id.authorization_get_password, "field 'mGetPassword'");
  }

  @Override
  public void unbind() {
    AuthorizationFragmentJv target = this.target;
    // Reading target into a local lets the binding clear itself before the fields are nulled, and
    // the null check stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCode = null;
    target.mNickname = null;
    target.mPassword = null;
    target.mPasswordArea = null;
    target.mPasswordToggle = null;
    target.mPhone = null;
    target.mRegisterArea = null;
    target.mChronometer = null;
    target.mSubmit = null;
    target.mGetPassword = null;

    // The stored views are used here because the fragment fields were just nulled. The anonymous
    // listeners capture target, so leaving them attached would keep the fragment reachable from
    // its views.
    viewPasswordToggle.setOnClickListener(null);
    viewPasswordToggle = null;
    viewChronometer.setOnClickListener(null);
    viewChronometer = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
