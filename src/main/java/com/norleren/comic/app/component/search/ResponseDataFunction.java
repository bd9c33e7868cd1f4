/*
 * Stateless mapper that unwraps a ViewState emission to its data payload. It holds no fields, so
 * one shared INSTANCE is enough.
 */
package com.norleren.comic.app.component.search;

import com.norleren.comic.rx.ViewState;

final class ResponseDataFunction implements io.reactivex.functions.Function {
    static final io.reactivex.functions.Function INSTANCE = new ResponseDataFunction();

    private ResponseDataFunction() {
    }

    @Override public final Object apply(Object o) {
        return ((ViewState) o).getData();
    }
}
