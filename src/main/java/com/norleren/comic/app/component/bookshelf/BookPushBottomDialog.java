package com.norleren.comic.app.component.bookshelf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norleren.comic.R;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.domain.model.Book;
import com.norleren.comic.presentation.bookshelf.AddToShelfViewModel;
import com.norleren.comic.presentation.bookshelf.BookShelfFactory;

import java.util.ArrayList;
import java.util.Set;

import elritix.io.component.graphic.GlideRequests;

/**
 * Shows books in a three-column grid with a checkbox on each cell. The chosen book ids are kept in
 * the adapter's selectedIds.
 */
public class BookPushBottomDialog extends android.support.design.widget.e_2 {

    @BindView(R.id.book_push_close) View mClose;
    @BindView(R.id.book_push_list) RecyclerView mRecyclerView;
    @BindView(R.id.book_push_add) Button mAdd;
    BookPushAdapter adapter;
    AddToShelfViewModel presenter;

    @Override public final Dialog a(Bundle savedInstanceState) {
        Dialog ret = super.a(savedInstanceState);
        // A touch outside the dialog cancels it.
        ret.setCanceledOnTouchOutside(true);
        return ret;
    }

    @Override
    public final View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_book_push, container, false);
        ButterKnife.a(this, view);

        BookShelfFactory bookShelfFactory = BookShelfFactory.instance;
        AppProviders appProviders = AppProviders.instance;
        // presenter must be set here, before the toastMessage subscription at the end of the next
        // method uses it.
        presenter =
            BookShelfFactory.createAddToShelfViewModel(AppProviders.getPrimaryService());
        return view;
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        adapter = new BookPushAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(j(), 3));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        com.b.a.c.a_2.a(mClose)
            .a(a.a.a.b.a_2.a())
            .c(new DismissConsumer(this));

        com.b.a.c.a_2.a(mAdd)
            .a(a.a.a.b.a_2.a())
            .c(new BookPushConsumer(this));

        mRecyclerView.a(new OnItemClickListener() {
            @Override public final void onSimpleItemClick(BaseQuickAdapter adapter1, final View view, int position) {
                final Book book = adapter.getItem(position);

                // A tap toggles the book's id, so the set holds each id at most once.
                if (adapter.selectedIds.contains(book.bookId)) {
                    adapter.selectedIds.remove(book.bookId);
                } else {
                    adapter.selectedIds.add(book.bookId);
                }
                // Only the tapped cell is rebound, so its checkbox picks up the new state.
                adapter.notifyItemChanged(position, position);
            }
        });

        presenter.toastMessage.b()
            .a(a.a.a.b.a_2.a()).c(this::showResult);

    }

    /**
     * Every message from the view model is shown as a toast and then closes the dialog.
     */
    public final void showResult(String message) {
        ToastUtils.showToast(j(), message);
        dismissDialog();
    }

    /**
     * Package-private so DismissConsumer can close the dialog.
     */
    final void dismissDialog() {
        super.b();
    }

    @Override
    public final void b() {
        super.b();
    }

    final class BookPushAdapter extends BaseQuickAdapter<Book, com.chad.library.adapter.base.BaseViewHolder> {

        /**
         * The selection is keyed by bookId rather than by position. convert reads it to set each
         * checkbox.
         */
        Set<Integer> selectedIds;

        BookPushAdapter() {
            super(R.layout.book_grid_item, new ArrayList<>());
            this.selectedIds = new android.support.v4.g.b_2<>();
        }

        @Override protected final void convert(BaseViewHolder holder, Book item) {
            // The checkbox is always visible here. Only its checked state varies.
            holder.setText(R.id.book_item_name, item.name)
                .setChecked(R.id.book_item_checkbox, selectedIds.contains(item.bookId))
                    .setVisible(R.id.book_item_checkbox, true);
            ImageView view = holder.getView(R.id.book_item_cover);
            ((GlideRequests) com.bumptech.glide.e_2.c(mContext))
                .f()
                .b(item.cover)
                .b(new com.bumptech.glide.f.e_2()
                .b(R.drawable.default_cover))
                .a(view);
        }
    }

}
