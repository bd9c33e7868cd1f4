/*
 * Forwards taps on a search history row's delete view to whatever listener the row holds at tap
 * time, and does nothing when none is set.
 */
package com.norleren.comic.app.component.search.history;

import android.view.View;

final class DeleteClickForwarder implements View.OnClickListener {
  private final SearchHistoryView owner;

  DeleteClickForwarder(SearchHistoryView owner) {
    this.owner = owner;
  }

  @Override public final void onClick(View v) {
    if (owner.onDeleteClickListener != null) owner.onDeleteClickListener.onClick(v);
  }
}
