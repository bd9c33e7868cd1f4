/*
 * Shows one row per chapter in the book index: its title, plus a lock icon only for chapters where
 * getVip() is 1 and purchased is false.
 */
package com.norleren.comic.app.component.bookdetail.index;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleren.comic.R;
import com.norleren.comic.domain.model.Chapter;

import java.util.ArrayList;

public class BookIndexAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {

  BookIndexAdapter() {
    super(R.layout.item_book_index, new ArrayList<>());
  }

  @Override
  protected void convert(BaseViewHolder helper, Chapter item) {
    // Prepending the empty string turns a null title into the text "null" instead of passing null
    // to setText.
    helper.setText(R.id.item_index_name, "" + item.getTitle())
        .setVisible(R.id.item_vip_lock, !item.purchased && item.getVip() == 1);
  }
}
