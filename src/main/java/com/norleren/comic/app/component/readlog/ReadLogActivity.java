/*
 * Shows the reading history as a list and opens the reader for a tapped entry. onCreate builds a
 * BookHistoryPresenter from the shared record repository and starts two subscriptions. The first
 * loads the records into the presenter. The second observes the presenter's view states and passes
 * them to ReadLogConsumer or ReadLogErrorConsumer on the main thread. Those consumers fill
 * ReadLogAdapter, whose item ids are book ids. The load subscription lives in the presenter's
 * CompositeDisposable and the view-state one in this activity's, and onDestroy clears both.
 */
package com.norleren.comic.app.component.readlog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DividerItemDecoration;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norleren.comic.R;
import com.norleren.comic.app.component.reader.ReaderActivity;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.app.widget.EmptyView;
import com.norleren.comic.presentation.presenter.record.BookHistoryPresenter;
import com.norleren.comic.presentation.presenter.record.RecordPresenterFactory;
import com.umeng.analytics.MobclickAgent;

import elritix.io.component.util.WindowUtils;

public class ReadLogActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.reader_log_refresh)
    SwipeRefreshLayout mLayout;
    @BindView(R.id.reader_log_list)
    RecyclerView mRecyclerView;

    BookHistoryPresenter presenter;
    ReadLogAdapter adapter;
    CompositeDisposable disposables = new CompositeDisposable();

    public static void start(Context context) {
        Intent intent = new Intent(context, ReadLogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_log_act);
        ButterKnife.bind(this);
        presenter = RecordPresenterFactory.createBookHistoryPresenter(AppProviders.getRecordRepository());
        // Start loading the read history; the subscription is owned by the presenter
        Disposable loadDisposable = presenter.getRecordCase().getRepository().getRecords()
                .doOnError(new BookHistoryPresenter.BookHistoryErrorConsumer(presenter))
                .subscribe(new BookHistoryPresenter.BookHistoryResultConsumer(presenter), EmptyAction.IGNORE_ERROR);
        // doOnError already hands the failure to the presenter, so IGNORE_ERROR as onError only
        // keeps RxJava from sending that error on to its global handler. Adding the disposable
        // here lets onDestroy cancel a load that is still running.
        presenter.getDisposables().add(loadDisposable);
        mToolbar.setTitle("阅读记录");
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new ReadLogClickListener(this));
        WindowUtils.configure(getWindow());

        adapter = new ReadLogAdapter();
        // Turns off the pull-to-refresh gesture, so the list changes only when the presenter's
        // stream delivers new data.
        mLayout.setEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        EmptyView emptyView = new EmptyView(this);
        emptyView.setState(EmptyView.State.EMPTY, R.drawable.hint_nothing, "你还没有读过一本书呢");
        // The adapter shows this view whenever its list is empty: at first, and after a SUCCESS
        // state with no records.
        adapter.setEmptyView(emptyView);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // ReadLogAdapter.getItemId returns the entry's book id, so the reader opens that
                // book.
                ReaderActivity.Companion.start(
                        ReadLogActivity.this, (int) adapter.getItemId(position), 0);
            }
        });
        // States are subscribed on the io scheduler and delivered on the main thread, because
        // ReadLogConsumer touches the adapter and shows toasts.
        Disposable disposable = presenter.getRecords().asObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new ReadLogConsumer(ReadLogActivity.this), new ReadLogErrorConsumer(ReadLogActivity.this),
                EmptyAction.INSTANCE);
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() disposes every held subscription, so neither the load nor later view states
        // reach a destroyed activity.
        presenter.getDisposables().clear();
        disposables.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button acts like the back key; super still runs and supplies the return
        // value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume passes the same page name to onPageStart, so each visible period pairs into one
        // page record.
        MobclickAgent.onPageEnd("read log");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("read log");
    }

}
