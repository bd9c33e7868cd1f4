package com.norleren.comic.app.component.readlog;

import io.reactivex.functions.Action;

/**
 * Completion action that does nothing and holds no state, so one shared instance is enough.
 */
final class EmptyAction implements Action {
    static final Action INSTANCE = new EmptyAction();
    /** For the first load: its error already reaches the screen through the presenter's records. */
    static final io.reactivex.functions.Consumer<Throwable> IGNORE_ERROR = new io.reactivex.functions.Consumer<Throwable>() {
        @Override public void accept(Throwable t) {
        }
    };

    private EmptyAction() {
    }

    @Override
    public final void run() {
    }
}
