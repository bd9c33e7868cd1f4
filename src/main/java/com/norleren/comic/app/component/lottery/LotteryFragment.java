/*
 * Sign-in rewards screen with a toolbar, a status text, a button that leads to the lottery, and a
 * three-column grid of recommended books. Data comes through a BookListViewModel created in
 * onAttach. onCreateView starts the book list and current-user requests with handlers built on
 * that view model. onViewCreated subscribes to the view model's book list and book detail streams
 * and to button clicks. Requests are held in the view model's disposables until onDestroy; view
 * subscriptions are held in subscriptions and cleared in onDestroyView. The order onAttach,
 * onCreateView, onViewCreated is required, because each step uses what the step before it created.
 */
package com.norleren.comic.app.component.lottery;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norleren.comic.R;
import com.norleren.comic.app.component.bookdetail.BookDetailActivity;
import com.norleren.comic.app.job.JobScheduler;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.app.widget.GridSpacingItemDecoration;
import com.norleren.comic.presentation.account.BookListViewModel;
import com.norleren.comic.presentation.account.BookListViewModel.BookDetailSuccessHandler;
import com.norleren.comic.presentation.account.BookListViewModel.BookListSuccessHandler;
import com.norleren.comic.presentation.account.BookListViewModel.EmptyBookListHandler;
import com.norleren.comic.presentation.account.BookListViewModel.PrintErrorHandler;
import com.norleren.comic.presentation.account.ViewModelFactory;
import elritix.io.component.util.DimensionUtil;

import java.util.concurrent.TimeUnit;
import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LotteryFragment extends android.support.v4.app.Fragment {

    @BindView(R.id.lottery_recommends_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.lottery_button)
    View mButton;
    @BindView(R.id.lottery_status)
    TextView mStatusTextView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    LotteryRecommendAdapter recommendAdapter;
    private CompositeDisposable subscriptions;
    BookListViewModel viewModel;

    public static LotteryFragment newInstance() {
        return new LotteryFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // viewModel is non-null here only because onAttach runs before onCreateView. Clearing
        // first disposes requests left from an earlier view before new ones start.
        viewModel.getDisposables().clear();
        // Starts the book list and book detail requests. They are kept in viewModel.disposables
        // and are disposed in onDestroy().
        Disposable bookList = viewModel.getListRepository().getBooks()
                .doOnError(new EmptyBookListHandler(viewModel))
                .subscribe(new BookListSuccessHandler(viewModel), PrintErrorHandler.INSTANCE);
        viewModel.getDisposables().add(bookList);
        Disposable bookDetail = viewModel.getDetailRepository().getCurrentUser().doOnError(PrintErrorHandler.INSTANCE)
                .subscribe(new BookDetailSuccessHandler(viewModel), PrintErrorHandler.INSTANCE);
        viewModel.getDisposables().add(bookDetail);
        // Schedules a user info sync each time the view is created.
        JobScheduler.INSTANCE.scheduleUserInfoSync();
        View rootView = inflater.inflate(R.layout.lottery_frag, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        viewModel = ViewModelFactory.INSTANCE.createBookViewModel(AppProviders.INSTANCE.getAccountProvider(), AppProviders.INSTANCE.getBookDetailRepository());
        subscriptions = new CompositeDisposable();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Three columns, with 16dp spacing converted to pixels for the current density.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        recommendAdapter = new LotteryRecommendAdapter();
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(DimensionUtil.dpToPx(16)));
        mRecyclerView.setAdapter(recommendAdapter);
        // Item ids are book ids from LotteryRecommendAdapter.getItemId; the long id is narrowed to
        // int for the detail screen launcher.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                long itemId = recommendAdapter.getItemId(i);
                BookDetailActivity.launcher.start(getContext(), (int) itemId);
            }
        });
        mToolbar.setTitle("签到领福利");
        mToolbar.setNavigationOnClickListener(new LotteryBackClickListener(this));
        Disposable listSubscribe = viewModel.getBookList()
                .asObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new LotteryListConsumer(this)).subscribe();
        subscriptions.add(listSubscribe);
        // throttleFirst drops taps that come within 300 ms of an accepted tap. With taps at 0, 100
        // and 350 ms, the first and third pass. LotteryLoginPredicate then decides whether a tap
        // reaches LotteryFlipConsumer.
        Disposable flipSubscribe = RxView.clicks(mButton).observeOn(AndroidSchedulers.mainThread())
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .filter(new LotteryLoginPredicate(this))
                .doOnNext(new LotteryFlipConsumer(this)).subscribe();
        subscriptions.add(flipSubscribe);
        Disposable bookDetailSubscribe = viewModel.getBookDetail()
                .asObservable().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new LotterySignStatusConsumer(this)).subscribe();
        subscriptions.add(bookDetailSubscribe);
    }

    @Override
    public final void onDestroyView() {
        // Only view subscriptions are cleared here. The view model's requests are disposed in
        // onDestroy, or replaced when onCreateView runs again.
        super.onDestroyView();
        subscriptions.clear();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        viewModel.getDisposables().clear();
        subscriptions.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
