/*
 * Binds each search-result Book to a list row showing its cover, title, intro, sub-category,
 * author and a status label. The cover is loaded center-cropped with a cross-fade, using the
 * default cover as both placeholder and error image. A slow or failed load therefore still shows a
 * picture.
 */
package com.norleren.comic.app.component.search;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norleren.comic.R;
import com.norleren.comic.domain.model.Book;
import elritix.io.component.graphic.GlideRequests;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseQuickAdapter {

    SearchResultAdapter() {
        // Starts with an empty list, and SearchResultConsumer appends each page with addData.
        super(R.layout.item_search_result, new ArrayList());
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        Book book = (Book) item;
        Context context = helper.itemView.getContext();
        ImageView cover = helper.getView(R.id.item_search_result_cover);
        ((GlideRequests) Glide.with(context))
                .load(book.getCover())
                .apply(new RequestOptions()
                                .placeholder(R.drawable.default_cover)
                                .error(R.drawable.default_cover)
                                .centerCrop()
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(cover);
        String status;
        // A status of 1 gives the ongoing-series label. Any other value, including unexpected
        // codes, gives the completed-work label.
        if (book.getBookStatus() == 1) {
            status = "连载作品";
        } else {
            status = "完结作品";
        }
        // setText returns the helper, which lets all five fields be set in one chain.
        helper
                .setText(R.id.item_search_result_title, book.getName())
                .setText(R.id.item_search_result_desc, book.getIntro())
                .setText(R.id.item_search_result_category, book.getSubCategory())
                .setText(R.id.item_search_result_author, book.getAuthorName())
                .setText(R.id.item_search_result_status, status);
    }
}
