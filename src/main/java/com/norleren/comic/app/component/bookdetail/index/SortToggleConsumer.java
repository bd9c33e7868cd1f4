/*
 * Flips the chapter index order on each event. It sets the sort button's label and icon, reverses
 * the adapter's data in place, redraws the list and toggles the flag.
 */
package com.norleren.comic.app.component.bookdetail.index;

import com.norleren.comic.R;

import java.util.Collections;

/**
 * Reverses the chapter list in place on each event. isReversed serves as the reversed-order flag.
 */
final class SortToggleConsumer implements io.reactivex.functions.Consumer {

  private final BookIndexActivity activity;

  SortToggleConsumer(BookIndexActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object o) {
    BookIndexActivity activity = this.activity;

    // The label and icon are chosen from the flag's value before the flip at the end. For example,
    // true here sets the first label and icon and leaves the flag false afterwards.
    if (activity.isReversed) {
      activity.mSortView.setText("倒序");
      activity.mSortView.setIcon(R.drawable.ic_sort_reverse_gray);
    } else {
      activity.mSortView.setText("正序");
      activity.mSortView.setIcon(R.drawable.ic_sort_gray);
    }
    Collections.reverse(activity.adapter.getData());
    activity.adapter.notifyDataSetChanged();

    activity.isReversed = !activity.isReversed;
  }
}
