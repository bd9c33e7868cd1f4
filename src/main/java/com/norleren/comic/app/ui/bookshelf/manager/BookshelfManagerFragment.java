/*
 * Shows the bookshelf's books in a selectable list and deletes the chosen ones through a
 * presenter. onCreateView binds the views and creates and subscribes the presenter, which calls
 * back into showBooks and showToast. onViewCreated then builds the adapter and wires the toolbar
 * menu, row taps and the delete button. The adapter's selection is the shared state: each path
 * that changes it also rewrites the delete label, either to the label with the count in
 * parentheses or back to the bare label.
 */
package com.norleren.comic.app.ui.bookshelf.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.x;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a.a.a.a.b_2;
import com.norleren.comic.app.R;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.Book;
import com.norleren.comic.app.ui.MainActivity;
import com.norleren.comic.app.ui.bookshelf.BookshelfDiffCallback;
import com.norleren.comic.app.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

import elritix.io.component.widget.FastScroller;

public class BookshelfManagerFragment
        extends Fragment
        implements BookshelfManagerPresenter.BookshelfManagerView {
    @BindView(R.id.bookshelf_manager_list) RecyclerView mRecyclerView;
    @BindView(R.id.bookshelf_manager_delete) TextView mDelete;
    @BindView(com.norleren.comic.R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.fastscroller) FastScroller mFastScroller;

    private BookshelfManagerAdapter mAdapter;
    private BookshelfManagerPresenter mPresenter;

    public static BookshelfManagerFragment newInstance() {
        return new BookshelfManagerFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookshelf_manager_frag, container, false);

        ButterKnife.bind(this, view);

        // The fragment itself is handed over as the view, so the presenter can push lists to
        // showBooks. subscribe runs here, before onViewCreated, which is where mAdapter is first
        // created.
        mPresenter = new BookshelfManagerPresenter(AppInjector.provideRepository(c_()), this);
        mPresenter.subscribe();

        return view;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);

        if (!(context instanceof android.support.v7.app.AppCompatActivity)) {
            throw new IllegalArgumentException("the host activity must be AppCompatActivity.");
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar.setNavigationOnClickListener(
                v -> x.b(l(),
                        new Intent(c_(), MainActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        mToolbar.a(R.menu.bookshelf_manager_menu);

        // Menu items are addressed by index: the code treats index 0 as select-all and index 1 as
        // cancel. Index 1 is hidden at the start, so only one of the two is visible at a time.
        mToolbar.getMenu().getItem(1).setVisible(false);
        mToolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.bookshelf_manager_select_all) {
                mToolbar.getMenu().getItem(0).setVisible(false);
                mToolbar.getMenu().getItem(1).setVisible(true);
                mAdapter.selectAll();
                // For example, with 3 rows selected the label becomes the delete text followed by
                // (3).
                mDelete.setText(String.format("删除(%s)", mAdapter.getSelectedCount()));
                return true;
            } else if (menuItem.getItemId() == R.id.bookshelf_manager_cancel_all) {
                mToolbar.getMenu().getItem(1).setVisible(false);
                mToolbar.getMenu().getItem(0).setVisible(true);
                mAdapter.clearSelection();
                mDelete.setText("删除");
            }

            return false;
        });

        mAdapter = new BookshelfManagerAdapter();
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(c_()));
        mRecyclerView.setAdapter(mAdapter);

        // Tapping a row flips its selection and refreshes the count in the label; for example,
        // toggling off one of 2 selected rows leaves (1).
        mRecyclerView.a(new com.a.a.a.a.c.b() {
            @Override public void e(b_2 adapter, View view, int position) {
                mAdapter.toggleSelection(position);
                mDelete.setText(String.format("删除(%s)", mAdapter.getSelectedCount()));
            }
        });

        mFastScroller.setRecyclerView(mRecyclerView);

        // 有选中的书时才执行删除
        com.jakewharton.rxbinding2.b.a_2.a(mDelete)
                .b(300L, TimeUnit.MILLISECONDS)
                .a(AndroidSchedulers.mainThread())
                .a((Predicate<Object>) o -> mAdapter.getSelectedCount() > 0)
                .b((Consumer<Object>) o -> mDelete.setText(String.format("删除(%s)",
                        mAdapter.getSelectedCount())))
                .d(o -> {
                    // The selected books are read before clearSelection; swapping these lines
                    // would send an empty selection to the presenter.
                    mPresenter.deleteBooks(mAdapter.getSelectedBooks());
                    mAdapter.clearSelection();
                    mDelete.setText("删除");
                });
    }

    @Override public void showBooks(List<Book> books) {
        // The diff compares the adapter's current list with the new one before that list is
        // overwritten; clearing it first would make both sides equal, so no change would be
        // dispatched. Moves are detected because the second argument is true.
        DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new BookshelfDiffCallback(mAdapter.k(), books), true);
        mAdapter.k().clear();
        mAdapter.k().addAll(books);

        // Dispatched only after the backing list holds the new books, so rebound rows read the new
        // data.
        diffResult.dispatchUpdatesTo(mAdapter);
    }

    @Override public void showToast(String s) {
        ToastUtils.show(c_(), s);
    }

    @Override public void g() {
        super.g();
        // Pairs with the subscribe call made in onCreateView.
        mPresenter.unsubscribe();
    }
}
