package com.norleren.comic.app.component.reader;

import com.norleren.comic.app.component.payment.PayActivity;
import com.norleren.comic.app.widget.StatusLayout;

/**
 * On submit, either retries the chapter through the presenter or opens the payment screen.
 */
final class PaymentResultHandler
    implements SubscribeHintView.OnSubmitClickListener
{
    private final ComicReaderFragment fragment;
    private final SubscribeHintView checker;

    PaymentResultHandler(ComicReaderFragment fragment, SubscribeHintView checker) {
        this.fragment = fragment;
        this.checker = checker;
    }

    @Override
    public final void onSubmit(boolean autoPay) {
        ComicReaderFragment fragment = this.fragment;

        // The branch follows checker.canSubscribe; the autoPay argument is only what gets stored in
        // autoBuy.
        if (this.checker.getCanSubscribe()) {
            fragment.mStatusLayout.setStatus(StatusLayout.STATUS_LOADING);
            fragment.presenter.getAutoBuy().emit(Boolean.valueOf(autoPay));
            // Reloads the chapter the reader is currently on.
            fragment.presenter.loadChapter(fragment.currentChapter, true);
        } else {
            PayActivity.start(fragment.getContext(), true);
        }
    }
}
