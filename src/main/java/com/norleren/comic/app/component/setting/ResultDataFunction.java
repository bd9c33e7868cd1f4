/*
 * Stateless mapper that pulls the payload out of a ViewState, shared through one instance created
 * when the class loads.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Function;

import com.norleren.comic.rx.ViewState;

final class ResultDataFunction implements Function {
    static final Function INSTANCE;

    private ResultDataFunction() {
    }

    static {
        ResultDataFunction outerClass = new ResultDataFunction();
        // The private constructor plus this field make INSTANCE the only instance.
        INSTANCE = (Function) outerClass;
    }

    @Override
    public final Object apply(Object obj) {
        // Any input that is not a ViewState fails here with a ClassCastException.
        return ((ViewState) obj).data;
    }
}
