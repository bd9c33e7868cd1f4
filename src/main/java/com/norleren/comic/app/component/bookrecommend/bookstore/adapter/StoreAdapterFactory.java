/*
 * Maps a store section type code to its book adapter: 1 gives the two-column grid, 2 the
 * three-column grid and 3 the linear list.
 */
package com.norleren.comic.app.component.bookrecommend.bookstore.adapter;

public final class StoreAdapterFactory {

  // Unknown types fall back to the two-column grid
  public static StoreBookAdapter createAdapter(int type) {
    switch (type) {
      case 1:
        return new StoreGridAdapter();
      case 2:
        return new StoreGridAltAdapter();
      case 3:
        return new StoreListAdapter();
      default:
        return new StoreGridAdapter();
    }
  }
}
