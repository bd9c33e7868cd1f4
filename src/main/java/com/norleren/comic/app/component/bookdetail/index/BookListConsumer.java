/*
 * Receives chapter-list view states from a stream and pushes them into the index adapter. LOADING
 * and any other unlisted state return at once. ERROR first shows the message and then, like
 * SUCCESS, goes on to the data update.
 */
package com.norleren.comic.app.component.bookdetail.index;

import com.norleren.comic.rx.ViewState;
import com.norleren.comic.domain.model.Chapter;

import java.util.Collections;
import java.util.List;

final class BookListConsumer implements io.reactivex.functions.Consumer {

  private final BookIndexActivity activity;

  BookListConsumer(BookIndexActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object o) {
    BookIndexActivity activity = this.activity;

    ViewState<List<Chapter>> viewState = (ViewState<List<Chapter>>) o;
    switch (viewState.state) {
      case LOADING:
        return;
      case ERROR:
        activity.showError(viewState.message);
        break;
      case SUCCESS:
        break;
      default:
        return;
    }
    // Any state that carries data still refreshes the list
    if (viewState.data != null && !viewState.data.isEmpty()) {
      if (activity.isReversed) {
        // Reverses the incoming list itself, not a copy, so the new data matches the current sort
        // order before the adapter takes it.
        Collections.reverse(viewState.data);
      }
      activity.adapter.setNewData(viewState.data);
    }
  }
}
