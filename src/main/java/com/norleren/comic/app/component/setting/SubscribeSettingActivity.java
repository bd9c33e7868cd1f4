/*
 * Shows the books the user can auto-subscribe to, each with a switch. It builds a presenter from
 * the secondary service, asks it to load books, and subscribes to its book stream on the main
 * thread. Each list goes through SubscribeResultConsumer into the adapter, and switch flips reach
 * SubscribeSwitchListener through the adapter. The subscription lives in the presenter's
 * disposables, which onDestroy clears.
 */
package com.norleren.comic.app.component.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.R;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.app.widget.EmptyView;
import com.norleren.comic.bookcase.BookCaseViewModel;
import com.norleren.comic.bookcase.BookCaseViewModelFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SubscribeSettingActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.auto_subscribe_list)
    RecyclerView mRecyclerView;

    BookCaseViewModel presenter;
    AutoSubscribeAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SubscribeSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_setting_act);
        ButterKnife.bind(this);

        presenter = BookCaseViewModelFactory.create(AppProviders.getSecondaryService());
        final BookCaseViewModel viewModel = presenter;
        viewModel.loadBooks();

        mToolbar.setTitle("自动订阅设置");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final LinearLayoutManager manager = new LinearLayoutManager(this);
        // Starts with an empty list, so the empty view and its hint show until a non-empty list
        // arrives.
        adapter = new AutoSubscribeAdapter(new ArrayList<>());
        EmptyView emptyView = new EmptyView(this);
        emptyView.setState(EmptyView.State.EMPTY, R.drawable.ic_empty_common, "您还没有勾选“自动订阅下一章”的书");
        adapter.setEmptyView(emptyView);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        // Set before subscribing, because AutoSubscribeCheckedListener saves a switch state only
        // while this listener exists.
        adapter.checkedListener = new SubscribeSwitchListener(this);
        // Results are moved to the main thread because the consumer updates the adapter, and the
        // subscription joins the presenter's disposables so onDestroy can dispose it.
        presenter.getDisposables().add(presenter.getBooks().asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscribeResultConsumer(this)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes the book subscription so it stops calling into this finished activity.
        presenter.getDisposables().clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("auto subscribe setting");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("auto subscribe setting");
    }
}
