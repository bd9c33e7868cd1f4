/*
 * Routes auto-subscribe switch toggles from the subscription settings list to that screen's
 * presenter.
 */
package com.norleren.comic.app.component.setting;

final class SubscribeSwitchListener implements AutoSubscribeAdapter.OnItemCheckedListener {

    private final SubscribeSettingActivity activity;

    SubscribeSwitchListener(SubscribeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemChecked(int bookId, boolean checked) {
      SubscribeSettingActivity activity = this.activity;
      // Forwards the book id and the new switch state unchanged, so the presenter decides what
      // toggling means.
      activity.presenter.setAutoSubscribe(bookId, checked);
    }
}
