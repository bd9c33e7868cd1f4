/*
 * Gives catalog chapter rows (type 0) a span size of 1 and every other row 4. In a four-span grid,
 * chapters therefore sit four to a row while other rows take the full width.
 */
package com.norleren.comic.app.component.bookdetail;

import android.support.v7.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class CatalogSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
  private final BookDetailAdapter adapter;

  CatalogSpanSizeLookup(BookDetailAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
    return adapter.getItemViewType(position) != 0 ? 4 : 1;
  }
}
