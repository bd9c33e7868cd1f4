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

/**
 * Check-in screen with a three-column grid of recommended books, a flip button and a status text.
 */
public class LotteryFragment extends android.support.v4.app.h {

    @BindView(R.id.lottery_recommends_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.lottery_button)
    View mButton;
    @BindView(R.id.lottery_status)
    TextView mStatusTextView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    LotteryRecommendAdapter recommendAdapter;
    private a.a.b.a_2 subscriptions;
    BookListViewModel viewModel;

    public static LotteryFragment newInstance() {
        return new LotteryFragment();
    }

    @Override
    public final View a(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        // Earlier requests are disposed before new ones start, so repeated calls do not stack
        // them.
        viewModel.disposables.c();
        // Starts the book list and book detail requests. They are kept in viewModel.disposables
        // and are disposed in g().
        a.a.b.b_2 bookList = viewModel.listRepository.remote.fetchBookList()
                .b((a.a.d.e_2) new EmptyBookListHandler(viewModel))
                .c((a.a.d.e_2) new BookListSuccessHandler(viewModel));
        viewModel.disposables.a(bookList);
        a.a.b.b_2 bookDetail = viewModel.detailRepository.fetchBookDetail().a((a.a.d.e_2) PrintErrorHandler.instance)
                .c((a.a.d.e_2) new BookDetailSuccessHandler(viewModel));
        viewModel.disposables.a(bookDetail);
        // Also schedules a user info sync each time this runs.
        JobScheduler.INSTANCE.scheduleUserInfoSync();
        View rootView = inflater.inflate(R.layout.lottery_frag, container, false);
        ButterKnife.a(this, rootView);
        return rootView;
    }

    @Override
    public final void a(Context context) {
        super.a(context);
        viewModel = ViewModelFactory.INSTANCE.createBookViewModel(AppProviders.INSTANCE.getAccountProvider(), AppProviders.INSTANCE.getRecordProvider());
        subscriptions = new a.a.b.a_2();
    }

    @Override
    public final void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Three columns, spaced 16dp converted to pixels.
        GridLayoutManager layoutManager = new GridLayoutManager(j(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        recommendAdapter = new LotteryRecommendAdapter();
        mRecyclerView.a(new GridSpacingItemDecoration(DimensionUtil.dpToPx(16)));
        mRecyclerView.setAdapter(recommendAdapter);
        mRecyclerView.a(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                long itemId = recommendAdapter.getItemId(i);
                // The long book id is narrowed to int for the launcher, so ids above
                // Integer.MAX_VALUE would wrap.
                BookDetailActivity.launcher.start(k(), (int) itemId);
            }
        });
        mToolbar.setTitle("签到领福利");
        mToolbar.setNavigationOnClickListener(new LotteryBackClickListener(this));
        a.a.b.b_2 listSubscribe = viewModel.bookList
                .b().a(a.a.a.b.a_2.a())
                .b(new LotteryListConsumer(this)).f();
        subscriptions.a(listSubscribe);
        // Button clicks go through a 300 ms timed operator and LotteryLoginPredicate before
        // LotteryFlipConsumer runs.
        a.a.b.b_2 flipSubscribe = com.b.a.c.a_2.a(mButton).a(a.a.a.b.a_2.a())
                .b(300L, TimeUnit.MILLISECONDS)
                .a(new LotteryLoginPredicate(this))
                .b(new LotteryFlipConsumer(this)).f();
        subscriptions.a(flipSubscribe);
        a.a.b.b_2 bookDetailSubscribe = viewModel.bookDetail
                .b().a(a.a.a.b.a_2.a())
                .b(new LotterySignStatusConsumer(this)).f();
        subscriptions.a(bookDetailSubscribe);
    }

    @Override
    public final void f() {
        super.f();
    }

    @Override
    public final void g() {
        super.g();
        viewModel.disposables.c();
        subscriptions.c();
    }

    @Override
    public final void z() {
        super.z();
    }
}
