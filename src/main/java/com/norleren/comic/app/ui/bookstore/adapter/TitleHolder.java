/*
 * Holds the name text, limit chronometer and hint view of a store section title row; getLayoutId
 * names the layout to inflate for it, and the constructor has ButterKnife fill the fields.
 */
package com.norleren.comic.app.ui.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.ui.bookstore.widget.LimitChronometer;

public class TitleHolder extends RecyclerView.ViewHolder {
    @BindView
    TextView name;

    @BindView
    LimitChronometer chronometer;

    @BindView
    View hint;

    static int getLayoutId() {
        return R.layout.store_item_title;
    }

    TitleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
