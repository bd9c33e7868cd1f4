/*
 * Shows each emitted string as a toast in the fragment's context.
 */
package com.norleren.comic.app.component.reader;

import com.norleren.comic.app.util.ToastUtils;

final class UrlOpenConsumer
    implements io.reactivex.functions.Consumer
{
    private final ComicReaderFragment fragment;

    UrlOpenConsumer(ComicReaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        ComicReaderFragment fragment = this.fragment;

        // The emitted value must be a String, or the cast fails.
        String message = (String) value;
        ToastUtils.showToast(fragment.getContext(), message);
    }
}
