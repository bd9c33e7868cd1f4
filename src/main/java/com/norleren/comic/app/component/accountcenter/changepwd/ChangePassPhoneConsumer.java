/*
 * Prefills the phone field of the change-password screen from a User. With no mobile number the
 * field is left empty and editable; otherwise the real number goes to presetPhone, a masked form
 * is shown and the field is locked.
 */
package com.norleren.comic.app.component.accountcenter.changepwd;

import io.reactivex.functions.Consumer;

import android.text.TextUtils;

import com.norleren.comic.domain.model.User;

final class ChangePassPhoneConsumer implements Consumer<User> {

    private final ChangePassActivity activity;

    ChangePassPhoneConsumer(ChangePassActivity activity) {this.activity = activity;}

    @Override
    public void accept(User user) {
        ChangePassActivity activity = this.activity;
        if (user == null || TextUtils.isEmpty(user.getMobile())) {
            activity.mPhone.setText("");
            activity.mPhone.setEnabled(true);
        }
        else {
            // presetPhone holds the unmasked number, since the field itself only shows the masked
            // text.
            activity.presetPhone = user.getMobile();
            // Show the bound number with its middle digits masked.
            CharSequence phone =
                TextUtils.concat(user.getMobile().substring(0, 3), "****", user.getMobile().substring(7));

            activity.mPhone.setText(phone);
            activity.mPhone.setEnabled(false);
            activity.mPassword.requestFocus();
        }
    }
}
