/*
 * Shows the result list for one keyword, which arrives through the fragment arguments and goes to
 * the KeywordSearchViewModel built in onCreate. The view is inflated once and kept in rootView. On
 * that first inflation two subscriptions start. The first observes the view model's result states
 * on the main thread, reports each to SearchStatusConsumer, and passes successful ones to
 * SearchResultConsumer. The second switch-maps the view model's search requests into searches.
 * onDestroyView clears both subscription sets and detaches rootView from its parent.
 */
package com.norleren.comic.app.component.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.norleren.comic.app.widget.StatusLayout;
import com.norleren.comic.domain.model.Book;
import com.norleren.comic.rx.LoadState;
import com.norleren.comic.rx.ViewState;
import com.norleren.comic.search.viewmodel.KeywordSearchViewModel;
import com.norleren.comic.search.viewmodel.SearchViewModelFactory;

import java.util.List;

public class SearchFragment extends Fragment {
    /**
     * SearchActivity uses this both to tag the transaction and to check whether a result fragment
     * is already present.
     */
    public static final String TAG = SearchFragment.class.getName();
    @BindView(R.id.search_result_status)
    StatusLayout mStatusLayout;
    @BindView(R.id.search_result_list)
    RecyclerView mSearchList;

    KeywordSearchViewModel presenter;
    SearchResultAdapter adapter;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private View rootView;
    private String keyword;
    boolean loaded = false;
    /** Set when a new keyword is searched: the next results replace the list instead of adding to it. */
    boolean initialized = false;

    /**
     * The keyword travels as the "args_keyword" argument, and onCreate(Bundle) reads it back under the
     * same key.
     */
    public static Fragment newInstance(String keyword) {
        Fragment fragment = new SearchFragment();
        Bundle args = new Bundle(1);
        args.putString("args_keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup
            parent, Bundle savedInstance) {
        // rootView outlives onDestroyView, so a recreated view, such as one shown again after
        // returning from the back stack, reuses the same inflated tree and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_result_frag, parent, false);
            ButterKnife.bind(this, rootView);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            mSearchList.setLayoutManager(manager);
            adapter = new SearchResultAdapter();
            mSearchList.setAdapter(adapter);
            adapter.bindToRecyclerView(mSearchList);
            adapter.setEnableLoadMore(true);
            adapter.setEmptyView(R.layout.layout_empty_common);
            adapter.setOnLoadMoreListener(new SearchLoadMoreListener(this), mSearchList);
            mSearchList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The adapter's data is taken to hold Book items, and the tapped book's id
                    // opens its detail screen.
                    Book book = (Book) SearchFragment.this.adapter.getData().get(position);
                    BookDetailActivity.Launcher.start(SearchFragment.this.getContext(), book.bookId);
                }
            });
            // SearchStatusConsumer sees every state, loading and errors included. Only SUCCESS
            // states pass the filter and are mapped by ResponseDataFunction for
            // SearchResultConsumer.
            io.reactivex.disposables.Disposable disposable = presenter.getResults().asObservable()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext(new SearchStatusConsumer(SearchFragment.this))
                    .filter(new io.reactivex.functions.Predicate<ViewState<List<Book>>>() {
                        @Override
                        public boolean test(ViewState<List<Book>> state) throws Exception {
                            return state.getState() == LoadState.SUCCESS;
                        }
                    })
                    .map(ResponseDataFunction.INSTANCE)
                    .subscribe(new SearchResultConsumer(SearchFragment.this));
            disposables.add(disposable);
            // Restart the presenter's search pipeline; its subscription is owned by the presenter
            KeywordSearchViewModel viewModel = presenter;
            // Clearing first disposes any pipeline already in the view model's set, so this set
            // keeps only the one started below.
            viewModel.getDisposables().clear();
            // switchMap disposes the search still running when a newer request arrives, so only
            // the latest request's results reach the view model. Requests rejected by
            // KeywordNotEmptyFilter never start a search.
            io.reactivex.disposables.Disposable searchDisposable = viewModel.getSearchRequests().asObservable()
                    .filter(KeywordSearchViewModel.KeywordNotEmptyFilter.INSTANCE)
                    .switchMap(new KeywordSearchViewModel.KeywordSearchMapper(viewModel))
                    .subscribe(new KeywordSearchViewModel.SearchResultConsumer(viewModel),
                            KeywordSearchViewModel.SearchErrorLogger.INSTANCE);
            viewModel.getDisposables().add(searchDisposable);
        }
        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle it = this.getArguments();
        if (it != null) {
            // With arguments but no keyword entry, the keyword becomes empty. Without arguments it
            // stays null and is passed on as null.
            keyword = it.getString("args_keyword", "");
        }
        disposables = new io.reactivex.disposables.CompositeDisposable();
        // The keyword is fixed here, so each fragment instance searches for the keyword it was
        // created with.
        presenter = SearchViewModelFactory.createKeywordSearchViewModel(
                AppProviders.getSearchRepository(), keyword);
    }


    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing both sets stops the search pipeline and the result updates started in
        // onCreateView.
        presenter.getDisposables().clear();
        disposables.clear();
        // rootView is reused by the next onCreateView, and a view can have only one parent, so it
        // is detached here. removeAllViews removes every child of that container, not just
        // rootView.
        ViewParent viewParent = rootView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeAllViews();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
