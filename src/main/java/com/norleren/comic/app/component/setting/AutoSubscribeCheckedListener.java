/*
 * Handles one row's switch for one book: while the adapter has a listener, the new state is saved
 * under the book id and then passed on; with no listener set, nothing is saved or passed on.
 */
package com.norleren.comic.app.component.setting;

import android.widget.CompoundButton;

import com.norleren.comic.domain.model.Book;

final class AutoSubscribeCheckedListener implements CompoundButton.OnCheckedChangeListener {
  private final AutoSubscribeAdapter adapter;
  private final Book item;

  AutoSubscribeCheckedListener(AutoSubscribeAdapter adapter, Book item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override public final void onCheckedChanged(CompoundButton bw, boolean check) {
    AutoSubscribeAdapter adap = adapter;
    Book item = this.item;
    if (adap.checkedListener != null) {
      adap.checkedStates.put(item.bookId, check);
      adap.checkedListener.onItemChecked(item.bookId, check);
    }
  }
}
