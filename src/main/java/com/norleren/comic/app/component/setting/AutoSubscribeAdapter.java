/*
 * Lists books with one switch each, keeps the on/off state per book id in checkedStates, and tells
 * an optional listener when a switch is flipped.
 */
package com.norleren.comic.app.component.setting;

import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleren.comic.R;
import com.norleren.comic.domain.model.Book;

import java.util.List;

public class AutoSubscribeAdapter extends BaseQuickAdapter<Book, BaseViewHolder> {
    SparseBooleanArray checkedStates = new SparseBooleanArray();
    OnItemCheckedListener checkedListener;

    public interface OnItemCheckedListener {
        void onItemChecked(int bookId, boolean checked);
    }

    AutoSubscribeAdapter(List<Book> data) {
        super(R.layout.auto_subscribe_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Book item) {
        // Dropping the old listener before setChecked stops a recycled row from reporting this
        // book's stored state as a user change against the previous book.
        helper.setOnCheckedChangeListener(R.id.auto_subscribe_switch, null);
        helper.setText(R.id.auto_subscribe_name, item.getName())
                .setChecked(R.id.auto_subscribe_switch, checkedStates.get(item.bookId, true));

        helper.setOnCheckedChangeListener(R.id.auto_subscribe_switch, new AutoSubscribeCheckedListener(this, item));
    }

    @Override
    public long getItemId(int position) {
        return mData.get(position).bookId;
    }
}
