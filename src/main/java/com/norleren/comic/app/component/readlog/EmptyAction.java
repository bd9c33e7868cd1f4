package com.norleren.comic.app.component.readlog;

import a.a.d.a_2;

/**
 * Completion action that does nothing and holds no state, so one shared instance is enough.
 */
final class EmptyAction implements a_2 {
    static final a_2 INSTANCE = new EmptyAction();

    private EmptyAction() {
    }

    @Override
    public final void a() {
    }
}
