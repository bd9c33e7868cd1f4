/*
 * Holds the seven views of one book row in the store list so an adapter can fill them without
 * repeated lookups; the constructor has ButterKnife fill the annotated fields.
 */
package com.norleren.comic.app.ui.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class BookHolder extends RecyclerView.ViewHolder {
    @BindView
    ImageView cover;

    @BindView
    TextView name;

    @BindView
    TextView tag;

    @BindView
    TextView status;

    @BindView
    TextView desc;

    @BindView
    TextView category;

    @BindView
    TextView words;

    public BookHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
