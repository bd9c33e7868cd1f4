/*
 * Clears the controller's remembered click id, which re-enables a repeated tap on the same
 * control.
 */
package com.norleren.comic.app.component.reader;

final class ClickResetRunnable
    implements Runnable
{
    private final PageControllerView controller;

    ClickResetRunnable(PageControllerView controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.lastClickedId = 0;
    }
}
