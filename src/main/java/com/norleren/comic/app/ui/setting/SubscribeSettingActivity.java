/*
 * Lists books for the auto-subscribe setting and lets the user toggle each one. The adapter
 * reports a toggle as a book id plus a flag, and that goes to SubscribePresenter.setAutoSubscribe.
 * showBooks, the SubscribeView callback, replaces the adapter's list. The presenter is started in
 * onResume and stopped in onPause, so its work is tied to the screen being in the foreground.
 */
package com.norleren.comic.app.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norleren.comic.app.R;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.Book;
import com.norleren.comic.app.widget.EmptyView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubscribeSettingActivity extends AppCompatActivity implements SubscribePresenter.SubscribeView {
    @BindView(R.id.auto_subscribe_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    SubscribePresenter presenter;
    private SubscribeAdapter adapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SubscribeSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_setting_act);
        ButterKnife.bind(this);
        // The presenter is created before the adapter listener below that calls it, and it
        // receives this activity as its view.
        presenter = new SubscribePresenter(AppInjector.get(getApplicationContext()), this);
        mToolbar.setTitle("自动订阅设置");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The adapter starts with an empty list, and the EMPTY-status view carries the hint image
        // and message shown for it.
        adapter = new SubscribeAdapter(new ArrayList<>());
        EmptyView emptyView = new EmptyView(this);
        emptyView.setStatus(EmptyView.Status.EMPTY, R.drawable.hint_nothing, "您还没有勾选“自动订阅下一章”的书");
        adapter.setEmptyView(emptyView);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnSubscribeChangeListener((id, isSubscribe) -> presenter.setAutoSubscribe(id, isSubscribe));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
        MobclickAgent.b(this);
        MobclickAgent.a("auto subscribe setting");
    }

    @Override
    public void showBooks(List<Book> books) {
        // The whole list is logged before it replaces the adapter's contents.
        Logger.d(books);
        adapter.setBooks(books);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here pairs with the start in onResume, so each foreground period gets one start
        // and one stop.
        presenter.stop();
        MobclickAgent.b("auto subscribe setting");
        MobclickAgent.a(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
