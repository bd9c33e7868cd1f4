/*
 * Reacts to each bind-phone ViewState: a SUCCESS closes the activity, and every state, LOADING
 * included, passes its message to showMessage.
 */
package com.norleren.comic.app.component.accountcenter.bindphone;

import io.reactivex.functions.Consumer;

import com.norleren.comic.rx.ViewState;

final class BindPhoneResultConsumer implements Consumer<ViewState> {

    private final BindPhoneActivity activity;

    BindPhoneResultConsumer(BindPhoneActivity activity) {this.activity = activity;}

    @Override
    public void accept(ViewState result) {
        BindPhoneActivity activity = this.activity;
        switch (result.state) {
            case SUCCESS:
                activity.finish();
                break;
            case ERROR:
                break;
            case LOADING:
                break;
        }
        // Runs after the switch, so even a SUCCESS shows its message after finish() was called.
        activity.showMessage(result.message);
    }
}
