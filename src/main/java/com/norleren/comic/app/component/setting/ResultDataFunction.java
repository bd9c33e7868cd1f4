package com.norleren.comic.app.component.setting;

import a.a.d.f;

import com.norleren.comic.rx.ViewState;

final class ResultDataFunction implements f {
    static final f INSTANCE;

    private ResultDataFunction() {
    }

    static {
        ResultDataFunction outerClass = new ResultDataFunction();
        INSTANCE = (f) outerClass;
    }

    @Override
    public final Object a(Object obj) {
        return ((ViewState) obj).data;
    }
}
