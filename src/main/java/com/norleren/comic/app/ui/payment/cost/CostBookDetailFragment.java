/*
 * Shows a paged list of cost entries for one book, with pull-to-refresh. The book id comes from
 * the "book_id" argument that newInstance stores and a(Bundle) reads back. onCreateView uses that
 * id to build a BookDetailPresenter and starts the first load. onViewCreated then sets up the
 * RecyclerView and the adapter and subscribes to the presenter's list, page-state, message and
 * refresh streams, all held in one CompositeDisposable. Loading more asks the presenter for
 * entries after the id of the last shown item, while a refresh empties the list and loads again
 * from the start. g() disposes the subscriptions and detaches the presenter.
 */
package com.norleren.comic.app.ui.payment.cost;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.common.config.PageState;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.widget.ItemDecoration;
import com.norleren.comic.app.widget.StatusLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import elritix.io.component.utils.DimensionUtils;

@Deprecated
public class CostBookDetailFragment extends Fragment {

    /**
     * CostDetailActivity uses this tag when it places the fragment in its container.
     */
    public static final String FRAGMENT_TAG = CostBookDetailFragment.class.getName();

    @BindView(R.id.payment_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.payment_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.payment_status)
    StatusLayout mStatusLayout;

    /**
     * Stays null when no arguments bundle was set, and the presenter is then built with a null id.
     */
    private String bookId;

    private BookDetailPresenter bookPresenter;
    private BookDetailAdapter bookAdapter;

    /**
     * Kept as a field so that g() can reach its parent after the view is created.
     */
    private View rootView;

    /**
     * One container for all four subscriptions, so a single call in g() ends every one of them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Runs on each pull-to-refresh event: it empties the adapter's list and sets status 0
     * (loading) before asking the presenter to load again.
     */
    private void reload() {
        bookAdapter.k().clear();
        bookAdapter.d();
        mStatusLayout.setStatus(0);
        bookAdapter.c(true);
        bookPresenter.loadData();
    }

    public static CostBookDetailFragment newInstance(String bookId) {

        CostBookDetailFragment fragment = new CostBookDetailFragment();

        Bundle args = new Bundle();
        // This key must match the one read back in a(Bundle), or bookId stays null.
        args.putString("book_id", bookId);
        fragment.g(args);

        return fragment;
    }

    /**
     * The load-more callback takes the last index of the adapter's list (size 5 gives index 4),
     * casts that entry to CostDetailItem and passes its t.id to loadMore.
     */
    private void setupLoadMore() {
        bookAdapter.a(() -> {
            int pos = bookAdapter.k().size() - 1;
            @SuppressWarnings("unchecked")
            BookDetailAdapter.CostDetailItem item = ((BookDetailAdapter.CostDetailItem) bookAdapter.k().get
                    (pos));
            bookPresenter.loadMore(item.t.id);
        }, mRecyclerView);
    }

    // Status codes: 0 loading, 1 empty, 2 error, 3 complete
    private void updateState(PageState state) {
        // The refresh spinner is stopped for every state, including LOADING.
        mRefreshLayout.setRefreshing(false);
        switch (state) {
            case LOADING:
                mStatusLayout.setStatus(0);
                break;
            case COMPLETE:
                mStatusLayout.setStatus(3);
                break;
            case EMPTY:
                // With no items shown, an empty page switches the status layout to 1. With items
                // already shown, the layout is left as it is and only the adapter's h() is called.
                if (bookAdapter.a() == 0) {
                    mStatusLayout.setStatus(1);
                } else {
                    bookAdapter.h();
                }
                break;
            case ERROR:
                // Same split as EMPTY: status 2 covers the page only when it has no items;
                // otherwise the adapter's j() is called and the list stays visible.
                if (bookAdapter.a() == 0) {
                    mStatusLayout.setStatus(2);
                } else {
                    bookAdapter.j();
                }
                break;
        }
    }

    private void bindStreams() {
        // Each list passes a non-empty test in the first lambda and then reaches the adapter
        // through two lambdas in chain order. The returned Disposable is kept so it can be
        // released later.
        Disposable listDisposable = bookPresenter.listData()
                .a((list) -> !list.isEmpty())
                .a(io.reactivex.a.b.a_2.a())
                .b((listData) -> bookAdapter.b(listData))
                .b((listData) -> bookAdapter.i())
                .m();

        Disposable stateDisposable = bookPresenter.pageState()
                .a(io.reactivex.a.b.a_2.a())
                .d((pageState) -> updateState(pageState));

        Disposable errorDisposable = bookPresenter.messages()
                .a(io.reactivex.a.b.a_2.a())
                .d((error) -> ToastUtils.show(c_(), error));

        // Every event from the refresh layout's stream calls reload on the a_2 scheduler step,
        // like the other three streams.
        Disposable refreshDisposable = com.jakewharton.rxbinding2.a.a.a.a_2.a(mRefreshLayout)
                .a(io.reactivex.a.b.a_2.a())
                .d((o) -> reload());

        disposables.a(listDisposable);
        disposables.a(stateDisposable);
        disposables.a(errorDisposable);
        disposables.a(refreshDisposable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needs bookId, so the arguments must already have been read by a(Bundle). The first load
        // starts here, before the views are bound.
        bookPresenter = new BookDetailPresenter(AppInjector.provideRepository(c_()), bookId);
        bookPresenter.loadData();
        rootView = inflater.inflate(R.layout.payment_frag, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Bundle bundle = i();
        if (bundle != null) {
            bookId = bundle.getString("book_id");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created only here, so reload, setupLoadMore and updateState must not run
        // before onViewCreated.
        bookAdapter = new BookDetailAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(c_()));
        int margin;
        ItemDecoration decoration = new ItemDecoration(c_(), LinearLayoutManager.VERTICAL);
        margin = DimensionUtils.applyDimension(1, 8);
        decoration.setMargin(margin, margin);
        mRecyclerView.a(decoration);
        mRecyclerView.setAdapter(bookAdapter);
        bookAdapter.c(mRecyclerView);
        bookAdapter.f();
        bookAdapter.c(true);
        // These steps come last because they use the adapter and the bound views set up above.
        setupLoadMore();
        bindStreams();
    }

    @Override
    public void g() {
        super.g();
        disposables.a();
        bookPresenter.detach();
        // removeAllViews clears every child of the parent, not only rootView.
        ViewParent viewParent = rootView.getParent();
        if (viewParent != null) {
            ((ViewGroup) (viewParent)).removeAllViews();
        }
    }

}
