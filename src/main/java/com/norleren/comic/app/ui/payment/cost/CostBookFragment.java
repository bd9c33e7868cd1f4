/*
 * Shows a paged list of PaymentCost records from CostBookPresenter, with pull-to-refresh. Tapping
 * a record opens RecordActivity for that record's book. onCreateView creates the presenter and
 * starts loading. onViewCreated sets up the list and the adapter, then the click and load-more
 * listeners, then the stream subscriptions kept in one CompositeDisposable. g() disposes the
 * subscriptions and detaches the presenter.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a.a.a.a.b_2;
import com.norleren.comic.app.R;
import com.norleren.comic.app.common.config.PageState;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.PaymentCost;
import com.norleren.comic.app.ui.accountcenter.record.RecordActivity;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.widget.ItemDecoration;
import com.norleren.comic.app.widget.StatusLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import elritix.io.component.utils.DimensionUtils;

@Deprecated
public class CostBookFragment extends Fragment {

    @BindView(R.id.payment_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.payment_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.payment_status)
    StatusLayout mStatusLayout;

    /**
     * PaymentCostActivity uses this tag when it places the fragment in its container.
     */
    public static final String FRAGMENT_TAG = CostBookFragment.class.getName();

    private CostBookPresenter bookPresenter;
    private CostBookAdapter bookAdapter;

    private CompositeDisposable disposables = new CompositeDisposable();

    public static Fragment newInstance() {
        return new CostBookFragment();
    }

    /**
     * Runs on each pull-to-refresh event: it empties the adapter's list and sets status 0
     * (loading) before loading again.
     */
    private void reload() {
        bookAdapter.k().clear();
        bookAdapter.d();
        mStatusLayout.setStatus(0);
        bookAdapter.c(true);
        bookPresenter.loadData();
    }

    private void bindStreams() {
        // Unlike the detail fragment, every emitted list goes to the adapter, with no test for
        // emptiness.
        Disposable listDisposable = bookPresenter.listData()
                .a(io.reactivex.a.b.a_2.a())
                .d((listData) -> bookAdapter.b(listData));

        Disposable stateDisposable = bookPresenter.pageState()
                .a(io.reactivex.a.b.a_2.a())
                .d((pageState) -> updateState(pageState));

        Disposable errorDisposable = bookPresenter.messages()
                .a(io.reactivex.a.b.a_2.a())
                .d((error) -> ToastUtils.show(c_(), error));

        Disposable refreshDisposable = com.jakewharton.rxbinding2.a.a.a.a_2.a(mRefreshLayout)
                .a(io.reactivex.a.b.a_2.a())
                .d((o) -> reload());

        disposables.a(listDisposable);
        disposables.a(stateDisposable);
        disposables.a(errorDisposable);
        disposables.a(refreshDisposable);
    }

    // Status codes: 0 loading, 1 empty, 2 error, 3 complete
    private void updateState(PageState state) {
        // The spinner is stopped and the adapter's i() is called for every state, before the
        // switch.
        mRefreshLayout.setRefreshing(false);
        bookAdapter.i();
        switch (state) {
            case LOADING:
                mStatusLayout.setStatus(0);
                break;
            case COMPLETE:
                mStatusLayout.setStatus(3);
                break;
            case EMPTY:
                // With no items, status 1 covers the page; with items shown, the adapter gets
                // c(false) instead.
                if (bookAdapter.a() == 0) {
                    mStatusLayout.setStatus(1);
                } else {
                    bookAdapter.c(false);
                }
                break;
            case ERROR:
                // An error with items already shown leaves the page unchanged apart from the steps
                // above the switch.
                if (bookAdapter.a() == 0) {
                    mStatusLayout.setStatus(2);
                }
                break;
        }
    }

    private void setupListeners() {
        mRecyclerView.a(new com.a.a.a.a.c.b() {
            @Override
            public void e(b_2 adapter, View view, int pos) {
                // The tapped position minus bookAdapter.l() gives the list index; a tap at
                // position 3 with l() returning 1 reads item 2.
                pos -= bookAdapter.l();
                PaymentCost record = bookAdapter.k().get(pos);
                RecordActivity.start(c_(), record.bookId);
            }
        });

        // The offset given to loadMore is the number of records already held; with 20 loaded it
        // passes 20.
        bookAdapter.a(() -> bookPresenter.loadMore(bookAdapter.k().size()), mRecyclerView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter is created here, so the streams bound later in onViewCreated have a
        // source.
        bookPresenter = new CostBookPresenter(AppInjector.provideRepository(c_()));
        bookPresenter.loadData();
        View rootView =  inflater.inflate(R.layout.payment_frag, container, false);;
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bookAdapter = new CostBookAdapter();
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
        // Listeners and streams use the adapter created above, so they must follow it.
        setupListeners();
        bindStreams();
    }

    @Override
    public void g() {
        super.g();
        disposables.a();
        bookPresenter.detach();
    }

}
