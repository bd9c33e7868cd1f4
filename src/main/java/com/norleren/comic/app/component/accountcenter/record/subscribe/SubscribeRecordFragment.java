/*
 * Shows the user's subscription consume records as a list that supports pull to refresh and
 * paging. onCreate builds the presenter and requests the first page at offset "0". onViewCreated
 * builds the adapter and list, then subscribes SubscribeRecordResultConsumer to the presenter's
 * record state and SubscribeRecordRefreshConsumer to swipe refreshes. Those two consumers and
 * SubscribeRecordLoadMoreListener read and change this fragment's package-private presenter,
 * adapter and view fields directly. onDestroyView drops the fragment's subscriptions and the
 * presenter's own disposables.
 */
package com.norleren.comic.app.component.accountcenter.record.subscribe;

import android.graphics.Rect;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norleren.comic.R;
import com.norleren.comic.app.component.accountcenter.record.RecordActivity;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.domain.model.ConsumeRecord;
import com.norleren.comic.presentation.presenter.record.RecordPresenterFactory;
import com.norleren.comic.presentation.presenter.record.ShelfRecordPresenter;

import elritix.io.component.util.DimensionUtil;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * presenter is set only in onCreate(Bundle), and onViewCreated reads presenter.records, so onCreate must run
 * before the view is built.
 */
public class SubscribeRecordFragment extends Fragment {
  /**
   * SubscribeRecordActivity uses this as the tag when it puts the fragment in its container.
   */
  public static final String TAG =
      "com.norleren.comic.app.component.accountcenter.record.subscribe.SubscribeRecordFragment";
  @BindView(R.id.subscribe_record_refresh) SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.subscribe_record_list) RecyclerView mRecyclerView;
  @BindView(R.id.subscribe_record_status) StatusLayout mStatusLayout;
  /**
   * Holds the results and refresh subscriptions so onDestroyView() can dispose both at once.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * This field is package-private so the load-more listener and both consumers can call
   * loadRecords and clear its disposables.
   */
  ShelfRecordPresenter presenter;
  /**
   * A new adapter is made on every onViewCreated, and the size of its data list is the offset used
   * for the next page.
   */
  SubscribeRecordAdapter adapter;
  public static Fragment newInstance() {
    return new SubscribeRecordFragment();
  }
  @Override
  public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.subscribe_recor_frag, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    adapter = new SubscribeRecordAdapter();
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // Every item gets a 12dp top and 16dp side margins, and only the last adapter position adds a
    // 16dp bottom margin so the list ends with space below it.
    mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = DimensionUtil.dpToPx(12);
        outRect.left = DimensionUtil.dpToPx(16);
        outRect.right = DimensionUtil.dpToPx(16);
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
          outRect.bottom = DimensionUtil.dpToPx(16);
        }
      }
    });
    mRecyclerView.setAdapter(adapter);
    adapter.bindToRecyclerView(mRecyclerView);
    adapter.disableLoadMoreIfNotFullPage();
    adapter.setEnableLoadMore(true);
    mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
      @Override public final void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The touch position counts header views, so the header count is subtracted to index the
        // data. For example, with one header, position 3 reads data index 2.
        ConsumeRecord record = (ConsumeRecord) SubscribeRecordFragment.this.adapter.getData()
            .get(position - SubscribeRecordFragment.this.adapter.getHeaderLayoutCount());
        // Only records with wholeBook 0 open the detail screen, keyed by recordBookId as a string;
        // whole-book records (wholeBook 1) do nothing.
        if (record.getWholeBook() == 0) RecordActivity.start(getContext(), String.valueOf(record.getRecordBookId()));
      }
    });
    // Scrolling to the end calls the listener, which asks for the page that starts at the current
    // data size.
    adapter.setOnLoadMoreListener(new SubscribeRecordLoadMoreListener(this), mRecyclerView);
    // Results are observed on the main thread because the consumer changes views and the adapter.
    Disposable observableResults =
        presenter.getRecords().asObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SubscribeRecordResultConsumer(this));
    Disposable observableRefresh = RxSwipeRefreshLayout.refreshes(mRefreshLayout)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SubscribeRecordRefreshConsumer(this));
    // clear() in onDestroyView disposes both subscriptions but leaves the composite usable, so the
    // next onViewCreated can add new ones.
    disposables.add(observableResults);
    disposables.add(observableRefresh);
  }

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter is made once per fragment instance, so it outlives view rebuilds, and a
    // rebuilt view subscribes to the same records source again.
    presenter = RecordPresenterFactory.INSTANCE.createShelfRecordPresenter(AppProviders.instance.getRecordRepository());
    presenter.loadRecords("0");
  }

  @Override public final void onDestroyView() {
    super.onDestroyView();
    disposables.clear();
    // The presenter's own disposables are cleared as well as the fragment's subscriptions.
    presenter.getDisposables().clear();
  }
}
