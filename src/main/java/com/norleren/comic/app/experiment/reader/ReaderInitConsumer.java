/*
 * Forwards each received object, cast to a List of pages, to the fragment's showPages with true.
 */
package com.norleren.comic.app.experiment.reader;

import java.util.List;

final class ReaderInitConsumer implements a.a.d.e_2 {
  private final ComicReaderFragment fragment;

  ReaderInitConsumer(ComicReaderFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void a(Object t) {
    fragment.showPages((List) t, true);
  }
}
