/*
 * Shows the search page's hint content: history keywords, hot keywords and a grid of recommended
 * comics. The view model is created once in onCreate. The view is inflated and wired once, then
 * reused across view re-creation. Each onResume starts fresh loads and subscribes helper consumers
 * to the view model's three streams, and onPause disposes both, so data only flows while the
 * fragment is resumed. The listeners and consumers in this package read and write the
 * package-private fields directly.
 */
package com.norleren.comic.app.component.search;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norleren.comic.R;
import com.norleren.comic.app.component.bookdetail.BookDetailActivity;
import com.norleren.comic.app.provider.AppProviders;
import com.norleren.comic.search.viewmodel.SearchHomeViewModel;
import com.norleren.comic.search.viewmodel.SearchHomeViewModel.HistoryKeywordsConsumer;
import com.norleren.comic.search.viewmodel.SearchHomeViewModel.HotKeywordsConsumer;
import com.norleren.comic.search.viewmodel.SearchHomeViewModel.ComicsConsumer;
import com.norleren.comic.search.viewmodel.SearchHomeViewModel.IgnoreResultConsumer;
import com.norleren.comic.search.viewmodel.SearchHomeViewModel.IgnoreResultConsumerTwo;
import com.norleren.comic.search.viewmodel.SearchHomeViewModel.IgnoreResultConsumerThree;
import com.norleren.comic.search.viewmodel.SearchViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.widget.FlowLayout;

public class SearchHintFragment extends Fragment {

    public static final String TAG = "com.norleren.comic.app.component.search.SearchHintFragment";

    /**
     * Created in onCreate. The click listeners and consumers call it directly, so it must exist
     * before onCreateView wires them.
     */
    SearchHomeViewModel presenter;
    /**
     * Created along with the view in onCreateView. RecommendConsumer pushes each new book list
     * into it.
     */
    SearchRecommendAdapter recommendAdapter;

    /**
     * Holds only the view subscriptions made in onResume. clear() disposes them but keeps the set
     * usable for the next resume.
     */
    private CompositeDisposable disposables;

    @BindView(R.id.search_hint_history)
    View mHistoryArea;
    @BindView(R.id.search_history_container)
    LinearLayoutCompat mHistoryContainer;
    @BindView(R.id.search_history_clear)
    View mHistoryClear;

    @BindView(R.id.search_hint_recommend_list)
    RecyclerView mRecommendList;

    @BindView(R.id.search_hint_hot_container)
    FlowLayout mHotContainer;

    /**
     * Mirror of the hot keywords currently shown. HotKeywordConsumer fills it and
     * HotItemClickListener reads it to map a chip index back to its text.
     */
    List<String> hotKeywords = new ArrayList<>();

    /**
     * Kept after the view is destroyed, so onCreateView can hand back the same inflated,
     * already-bound view instead of inflating again.
     */
    private View rootView;

    /**
     * Takes no arguments, so the fragment carries no Bundle state.
     */
    public static Fragment newInstance() {
        SearchHintFragment fragment = new SearchHintFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disposables = new CompositeDisposable();

        SearchViewModelFactory factory = SearchViewModelFactory.INSTANCE;
        // Built from the app-wide search repository, the view model lives as long as the fragment
        // and survives view re-creation.
        presenter = factory.createSearchHomeViewModel(AppProviders.INSTANCE.getSearchRepository());
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {

        // Only the first call inflates and binds. Later calls skip setup, so the adapter and
        // listeners are not attached twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_hint_frag, container, false);
            ButterKnife.bind(this, rootView);

            //init list
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            mRecommendList.setLayoutManager(layoutManager);
            recommendAdapter = new SearchRecommendAdapter();
            mRecommendList.setAdapter(recommendAdapter);
            mRecommendList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The adapter's getItemId returns the book id, which is narrowed to int here
                    // to open that book's detail page.
                    BookDetailActivity.Companion.start(SearchHintFragment.this.getContext(), (int) adapter.getItemId(position));
                }
            });

            //init flow layout
            mHotContainer.setItemClickListener(new HotItemClickListener(SearchHintFragment.this));

            //init history view
            mHistoryClear.setOnClickListener(new ClearHistoryClickListener(SearchHintFragment.this));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A reused rootView is still attached to its old container. Clearing that parent's
        // children detaches it, so the next onCreateView can hand it to a new container without
        // the "child already has a parent" error.
        ViewParent rootParent = rootView.getParent();
        if (rootParent != null) {
            ((ViewGroup) rootParent).removeAllViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // reload history, hot keywords and recommended comics into the view model
        SearchHomeViewModel viewModel = presenter;
        // Load subscriptions go into the view model's set and view subscriptions into the
        // fragment's own set. Both sets are cleared again in onPause().
        viewModel.getDisposables().clear();
        // Each load adds its subscription to the view model's set.
        Disposable historyLoadDisposable = viewModel.loadHistoryKeywords();
        Disposable hotLoadDisposable = viewModel.loadHotKeywords();
        Disposable comicsLoadDisposable = viewModel.loadRecommendComics();

        // observeOn moves delivery to the main thread because every consumer changes views.
        Disposable historyViewDisposable = presenter.getHistoryKeywords().asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new HistoryConsumer(this));
        Disposable hotViewDisposable = presenter.getHotKeywords().asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new HotKeywordConsumer(this));
        Disposable recommendViewDisposable = presenter.getComics().asObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new RecommendConsumer(this));

        disposables.add(historyViewDisposable);
        disposables.add(hotViewDisposable);
        disposables.add(recommendViewDisposable);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stopping both the view updates and the pending loads means the next onResume reloads all
        // three sections, so returning to the page refreshes them.
        disposables.clear();
        presenter.getDisposables().clear();
    }
}
