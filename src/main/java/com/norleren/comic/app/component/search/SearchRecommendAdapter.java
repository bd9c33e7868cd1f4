/*
 * Grid adapter for recommended books. Each cell shows the book name and its cover, which Glide
 * loads center-cropped with a cross-fade.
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

public class SearchRecommendAdapter extends BaseQuickAdapter {

    SearchRecommendAdapter() {
        // Starts empty, and RecommendConsumer replaces its data through setNewData.
        super(R.layout.book_grid_item, new ArrayList<Book>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        Book book = (Book) item;
        Context context = helper.itemView.getContext();
        ImageView imageView = helper.getView(R.id.book_item_cover);
        ((GlideRequests) Glide.with(context))
                .load(book.getCover())
                .apply(new RequestOptions().centerCrop())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
        helper.setText(R.id.book_item_name, book.getName());
    }

    @Override
    public long getItemId(int position) {
        // Returns the book's id instead of the position, so the fragment's click handler can open
        // the matching detail page. The cast expects every item to be a Book.
        return ((Book) getItem(position)).bookId;
    }
}
