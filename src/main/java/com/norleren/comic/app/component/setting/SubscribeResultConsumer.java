/*
 * Takes the loaded book list, rebuilds the per-book switch states from the presenter's
 * auto-subscribe ids, and then hands the list to the adapter so the rebound rows read the new
 * states.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Consumer;

import java.util.List;

final class SubscribeResultConsumer implements Consumer {
  private final SubscribeSettingActivity activity;

  SubscribeResultConsumer(SubscribeSettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    SubscribeSettingActivity a = activity;
    List l = (List) obj;
    // Each switch shows the book's stored auto-subscribe state.
    a.adapter.checkedStates.clear();
    for (Object book : l) {
      int id = ((com.norleren.comic.domain.model.Book) book).bookId;
      // For example, with auto-subscribe ids {3}, books 3 and 5 are stored as on and off.
      a.adapter.checkedStates.put(id, a.presenter.getAutoSubscribeIds().contains(id));
    }
    a.adapter.setNewData(l);
  }
}
