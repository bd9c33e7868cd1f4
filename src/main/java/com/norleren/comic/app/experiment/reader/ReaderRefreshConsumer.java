/*
 * Passes each received object, cast to a List, to the fragment's showPages with false instead of
 * true.
 */
package com.norleren.comic.app.experiment.reader;

import java.util.List;

final class ReaderRefreshConsumer implements a.a.d.e_2 {
  private final ComicReaderFragment fragment;

  ReaderRefreshConsumer(ComicReaderFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void a(Object t) {
    fragment.showPages((List) t, false);
  }
}
