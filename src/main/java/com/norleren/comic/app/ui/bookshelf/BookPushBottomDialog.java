/*
 * Bottom sheet that offers a set of books in a three-column grid with checkboxes, and adds the
 * checked ones to the shelf. showBooks shows the sheet, which runs onCreate and builds the
 * presenter and adapter. It then hands the books to the adapter and fills the selected-id set from
 * the adapter's items. A tap on a grid item toggles that book's id in the set, and the add button
 * passes the set to the presenter. onAddSuccess and the close view both end in dismiss, which also
 * detaches the presenter.
 */
package com.norleren.comic.app.ui.bookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norleren.comic.app.R;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.Book;
import com.norleren.comic.app.util.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import elritix.io.component.image.FormalDrawable;
import elritix.io.component.image.GlideApp;

public class BookPushBottomDialog extends BottomSheetDialog
        implements BookPushPresenter.View {
    @BindView(R.id.book_push_close)
    android.view.View mClose;
    @BindView(R.id.book_push_add)
    Button mAdd;
    @BindView(R.id.book_push_list)
    RecyclerView mRecyclerView;

    /**
     * Created in onCreate, so it is null until the sheet has been shown once.
     */
    BookPushAdapter adapter;
    private BookPushPresenter presenter;

    public BookPushBottomDialog(Context context) {
        super(context);
    }

    public void showBooks(List<Book> books) {
        // show must come first: the adapter is created in onCreate, which the first show runs, so
        // otherwise adapter would still be null here.
        super.show();
        adapter.b(books);
        // Runs after the books are handed over, so the collected ids belong to the new list.
        adapter.loadSelectedIds();
    }

    @Override
    public void onAddSuccess() {
        ToastUtils.show(getContext(), "已加入书架");
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss path detaches the presenter, including the one from onAddSuccess.
        presenter.detach();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_book_push);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this);

        // Taps outside do not close the sheet, so the close view is the only way out without
        // adding.
        setCanceledOnTouchOutside(false);

        presenter = new BookPushPresenter(AppInjector.provideService(getContext()), this);
        adapter = new BookPushAdapter();

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.setAdapter(adapter);

        RxView.a(mClose)
                .a(AndroidSchedulers.mainThread())
                .d(click -> dismiss());

        RxView.a(mAdd)
                .a(AndroidSchedulers.mainThread())
                .d(click -> {
                    // Hands over the adapter's own set object, exactly as getSelectedIds returns
                    // it.
                    presenter.addToShelf(adapter.getSelectedIds());
                });

        mRecyclerView.a(new com.a.a.a.a.c.b() {
            @Override
            public void e(com.a.a.a.a.b clickedAdapter, android.view.View view, int position) {
                // Each tap flips one book's membership; tapping the same cell twice restores its
                // original state.
                adapter.toggleSelection(position);
            }
        });
    }

    class BookPushAdapter extends com.a.a.a.a.b<Book, com.a.a.a.a.d> {
        /**
         * Keyed by book id rather than position, so two books that share an id are checked and
         * unchecked together.
         */
        private Set<Integer> selectedIds = new ArraySet<>();

        public BookPushAdapter() {
            super(R.layout.book_grid_item, new ArrayList<>());
        }

        @Override
        protected void a(com.a.a.a.a.d helper, Book item) {
            // The checkbox state is read from selectedIds at bind time, so a toggle shows only
            // once that item is bound again.
            helper.a(R.id.book_item_name, item.name)
                    .b(R.id.book_item_checkbox, selectedIds.contains(item.id))
                    .a(R.id.book_item_checkbox, true);

            GlideApp.with(BookPushBottomDialog.this.getContext())
                    .asBitmap()
                    .load(item.cover)
                    .apply(new RequestOptions().b(R.drawable.default_cover))
                    .into(new BitmapImageViewTarget((ImageView) helper.b(R.id.book_item_cover)) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ImageView imageView = (ImageView) helper.b(R.id.book_item_cover);
                            // Books whose newUpdate equals 1 get their bitmap wrapped in
                            // FormalDrawable; all others show the plain bitmap.
                            if (item.newUpdate == 1) {
                                imageView.setImageDrawable(new FormalDrawable(helper.a.getResources(), resource));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    });
        }

        void toggleSelection(int position) {
            Book book = g(position);
            if (selectedIds.contains(book.id)) {
                selectedIds.remove(book.id);
            } else {
                selectedIds.add(book.id);
            }
            a(position, Integer.valueOf(position));
        }

        void loadSelectedIds() {
            // Maps each item from k() to its id and adds them all to selectedIds, so those books
            // start checked; ids already in the set stay, since this only adds.
            io.reactivex.q.a(k())
                    .d(book -> book.id)
                    .n()
                    .b(list -> {
                        selectedIds.addAll(list);
                    });
            d();
        }

        Set<Integer> getSelectedIds() {
            // Returns the field itself rather than a copy.
            return selectedIds;
        }
    }
}
