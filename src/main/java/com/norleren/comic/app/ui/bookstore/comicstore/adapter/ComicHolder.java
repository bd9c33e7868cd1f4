/*
 * Holds the cover image, name and secondary text of one comic cell, bound by ButterKnife from the
 * item view given to the constructor.
 */
package com.norleren.comic.app.ui.bookstore.comicstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;

public class ComicHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.store_item_comic_cover) ImageView cover;
    @BindView(R.id.store_item_comic_name) TextView name;
    @BindView(R.id.store_item_comic_sub_msg) TextView subName;

    public ComicHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
