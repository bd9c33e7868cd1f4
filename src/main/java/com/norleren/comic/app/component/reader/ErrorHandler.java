/*
 * Turns a load Failure into reader UI. It always shows the controller, puts the status layout into
 * error with the failure text, and then picks a follow-up action by failure code.
 */
package com.norleren.comic.app.component.reader;

import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.domain.exception.Failure;

final class ErrorHandler
    implements io.reactivex.functions.Consumer
{
    private final ComicReaderFragment fragment;

    ErrorHandler(ComicReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        ComicReaderFragment fragment = this.fragment;

        Failure failure = (Failure) value;
        // The controller is revealed so the user can still navigate or leave after an error.
        fragment.mControllerView.show();
        fragment.mStatusLayout.setStatus(StatusLayout.STATUS_ERROR);
        fragment.mStatusLayout.setErrorHintText(failure.getDesc());
        // Code 10501 shows the empty view with false and 11601 with true. Code 403 toasts and
        // opens the login dialog. Any other code only toasts the description.
        if (failure.getCode() == 10501) {
            fragment.showEmptyView(false);
        } else if (failure.getCode() == 11601) {
            fragment.showEmptyView(true);
        } else if (failure.getCode() == 403) {
            fragment.showToast(failure.getDesc());
            fragment.showLoginDialog(true);
        } else {
            fragment.showToast(failure.getDesc());
        }
    }
}
