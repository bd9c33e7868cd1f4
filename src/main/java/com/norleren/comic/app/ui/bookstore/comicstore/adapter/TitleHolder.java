/*
 * Holds a recommendation title row's name text, its limit chronometer and a hint view, bound from
 * the item view, and exposes the layout resource that row is inflated from.
 */
package com.norleren.comic.app.ui.bookstore.comicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.ui.bookstore.comicstore.widget.LimitChronometer;

public class TitleHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.store_item_title_name) TextView name;
    @BindView(R.id.store_item_title_chronometer) LimitChronometer chronometer;
    @BindView(R.id.store_item_title_hint) View hint;

    TitleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Static, so the row can be inflated before any holder exists.
     */
    static int getLayoutRes() {
        return R.layout.item_comic_store_title;
    }
}
