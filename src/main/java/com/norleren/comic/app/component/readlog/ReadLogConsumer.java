package com.norleren.comic.app.component.readlog;

import io.reactivex.functions.Consumer;

import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.rx.ViewState;

import java.util.List;

/**
 * Applies each view state from the presenter's record stream to the activity. A success replaces
 * the adapter's list, an error shows the state's message as a toast, and loading changes nothing.
 */
final class ReadLogConsumer implements Consumer {
    private final ReadLogActivity activity;

    ReadLogConsumer(ReadLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        ViewState viewState = (ViewState) o;
        switch (viewState.state) {
            case SUCCESS:
                activity.adapter.setNewData((List) viewState.data);
                break;
            case ERROR:
                ToastUtils.showToast(activity, viewState.message);
                break;
            case LOADING:
                break;
        }
    }
}
