package com.norleren.comic.app.component.accountcenter.bindphone;

import a.a.d.e_2;

import com.norleren.comic.rx.ViewState;

final class BindPhoneResultConsumer implements e_2<ViewState> {

    private final BindPhoneActivity activity;

    BindPhoneResultConsumer(BindPhoneActivity activity) {this.activity = activity;}

    @Override
    public void a(ViewState result) {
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
        activity.showMessage(result.message);
    }
}
