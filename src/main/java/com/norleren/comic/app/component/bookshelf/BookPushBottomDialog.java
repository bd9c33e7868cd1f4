/*
 * Bottom sheet that shows recommended books in a three-column grid; the reader ticks books and
 * then presses an add button. show() stores a copy of the books, onCreateView binds the views and
 * builds the view model, and onViewCreated fills the adapter and wires the close button, add
 * button, item taps and the view model's toast stream. Item taps toggle ids in the adapter's
 * selectedIds set, which convert() reads to check each box. A toast message from the view model is
 * shown and then closes the sheet.
 */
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
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.android.schedulers.AndroidSchedulers;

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
import java.util.List;
import java.util.Set;

import elritix.io.component.graphic.GlideRequests;
import elritix.io.component.graphic.GlideWith;

public class BookPushBottomDialog extends android.support.design.widget.BottomSheetDialogFragment {

    @BindView(R.id.book_push_close) View mClose;
    @BindView(R.id.book_push_list) RecyclerView mRecyclerView;
    @BindView(R.id.book_push_add) Button mAdd;
    /**
     * Created in onViewCreated; the item-touch listener reads and changes its selection set.
     */
    BookPushAdapter adapter;
    /**
     * Built in onCreateView, before onViewCreated subscribes to its toast messages.
     */
    AddToShelfViewModel presenter;
    /** The recommended books to offer, given to show(). */
    private List<Book> books = new ArrayList<>();

    /** Offers the given books; the reader ticks some and adds them to the shelf. */
    public void show(android.support.v4.app.FragmentManager fm, List<Book> books) {
        // The copy keeps later edits to the caller's list out of the grid. This field must be set
        // before onViewCreated runs, because that is when it is handed to the adapter.
        this.books = new ArrayList<>(books);
        show(fm, "book_push_dialog");
    }

    @Override public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog ret = super.onCreateDialog(savedInstanceState);
        // A touch outside the sheet cancels it.
        ret.setCanceledOnTouchOutside(true);
        return ret;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_book_push, container, false);
        // Fills the @BindView fields through the generated binding class; they are null until this
        // call.
        ButterKnife.bind(this, view);

        presenter =
            BookShelfFactory.createAddToShelfViewModel(AppProviders.getPrimaryService());
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new BookPushAdapter();
        mRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(books);

        // Close taps go through DismissConsumer, which calls dismissDialog.
        RxView.clicks(mClose)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DismissConsumer(this));

        RxView.clicks(mAdd)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BookPushConsumer(this));

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override public final void onSimpleItemClick(BaseQuickAdapter adapter1, final View view, int position) {
                final Book book = adapter.getItem(position);

                // Each tap toggles the id: a selected id is removed and an unselected one is
                // added, so two taps restore the original state.
                if (adapter.selectedIds.contains(book.bookId)) {
                    adapter.selectedIds.remove(book.bookId);
                } else {
                    adapter.selectedIds.add(book.bookId);
                }
                // Rebinds only the tapped cell, so convert() redraws its checkbox from the updated
                // set.
                adapter.notifyItemChanged(position, position);
            }
        });

        // Every message from the view model, whatever its text, goes to showResult, which shows it
        // as a toast and then closes the sheet.
        presenter.getToastMessage().asObservable()
            .observeOn(AndroidSchedulers.mainThread()).subscribe(this::showResult);

    }

    public final void showResult(String message) {
        ToastUtils.showToast(getContext(), message);
        dismissDialog();
    }

    final void dismissDialog() {
        super.dismiss();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    final class BookPushAdapter extends BaseQuickAdapter<Book, com.chad.library.adapter.base.BaseViewHolder> {

        /**
         * Ids of the ticked books, changed by the dialog's item-touch listener. The set starts
         * empty for each new adapter.
         */
        Set<Integer> selectedIds;

        BookPushAdapter() {
            super(R.layout.book_grid_item, new ArrayList<>());
            this.selectedIds = new android.support.v4.util.ArraySet<>();
        }

        @Override protected final void convert(BaseViewHolder holder, Book item) {
            // The checkbox is always visible here. Its checked state comes from selectedIds, so it
            // stays correct when cells are recycled.
            holder.setText(R.id.book_item_name, item.getName())
                .setChecked(R.id.book_item_checkbox, selectedIds.contains(item.bookId))
                    .setVisible(R.id.book_item_checkbox, true);
            // Covers load as bitmaps, and a failed load shows default_cover.
            ImageView view = holder.getView(R.id.book_item_cover);
            ((GlideRequests) GlideWith.with(mContext))
                .asBitmap()
                .load(item.getCover())
                .apply(new RequestOptions()
                .error(R.drawable.default_cover))
                .into(view);
        }
    }

}
