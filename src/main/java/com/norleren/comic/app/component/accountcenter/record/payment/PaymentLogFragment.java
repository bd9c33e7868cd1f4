/*
 * Shows the user's payment records as a paged, pull-to-refresh list. onCreate builds the presenter
 * and requests the first page with cursor "0". onCreateView builds the view once, subscribes
 * PaymentLogConsumer to the presenter's records and PaymentRefreshConsumer to swipe refreshes, and
 * attaches PaymentLoadMoreListener for later pages. These helpers read adapter, presenter and the
 * bound views directly, so those fields are package-private. onDestroy clears both this fragment's
 * subscriptions and the presenter's.
 */
package com.norleren.comic.app.component.accountcenter.record.payment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.norleren.comic.R;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.presentation.presenter.record.ChapterHistoryPresenter;
import com.norleren.comic.presentation.presenter.record.RecordPresenterFactory;
import com.umeng.analytics.MobclickAgent;

import elritix.io.component.util.DimensionUtil;

public class PaymentLogFragment extends Fragment {

  @BindView(R.id.payment_refresh) SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.payment_list) RecyclerView mRecyclerView;
  @BindView(R.id.payment_status) StatusLayout mStatusLayout;
  ChapterHistoryPresenter presenter;
  PaymentOrderAdapter adapter;
  /**
   * Cached so that onCreateView inflates and wires the list only once; later calls return the same
   * view.
   */
  private View rootView;
  /**
   * Holds the records and refresh subscriptions. They are cleared in onDestroy, not onDestroyView,
   * so they stay live while the cached view is detached.
   */
  private CompositeDisposable disposables = new CompositeDisposable();

  public static PaymentLogFragment newInstance() {
    return new PaymentLogFragment();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Uses the same page name as onPageStart in onResume, so the start and end of the page visit
    // pair up.
    MobclickAgent.onPageEnd("payment log");
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    disposables.clear();
    // Also cancels any request the presenter still has running.
    presenter.getDisposables().clear();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (null == rootView) {
      View v = inflater.inflate(R.layout.payment_frag, container, false);
      ButterKnife.bind(this, v);
      rootView = v;
      LinearLayoutManager manager = new LinearLayoutManager(getContext());
      mRecyclerView.setHasFixedSize(true);
      mRecyclerView.setLayoutManager(manager);
      mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
          super.getItemOffsets(outRect, view, parent, state);
          // Left and right get twice space, top and bottom get it once; with space = 16 px each
          // row has 32 px at the sides and 16 px above and below.
          int space = DimensionUtil.dpToPx(8);
          outRect.set(2 * space, space, 2 * space, space);
        }
      });
      adapter = new PaymentOrderAdapter();
      mRecyclerView.setAdapter(adapter);

      // This reads presenter.records, so the presenter has to exist by now. It is created in
      // onCreate(Bundle).
      Disposable subscribe = presenter.getRecords().asObservable()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new PaymentLogConsumer(this));
      disposables.add(subscribe);

      disposables.add(RxSwipeRefreshLayout
          .refreshes(mRefreshLayout)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new PaymentRefreshConsumer(this)));
      adapter.bindToRecyclerView(mRecyclerView);
      adapter.disableLoadMoreIfNotFullPage();
      adapter.setEnableLoadMore(true);
      // Load-more requests go to PaymentLoadMoreListener, which pages on from the last order's id.
      adapter.setOnLoadMoreListener(new PaymentLoadMoreListener(this), mRecyclerView);
    }
    return rootView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter must exist before onCreateView subscribes to its records.
    presenter = RecordPresenterFactory.INSTANCE.createChapterHistoryPresenter(AppProviders.instance.getRecordRepository());
    presenter.loadRecords("0");
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (null != parent) {
      // Detaches the cached view from its old container so the same view can be added to a new one
      // on the next onCreateView; removeAllViews also removes any other children of that
      // container.
      parent.removeAllViews();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    MobclickAgent.onPageStart("payment log");
  }
}
