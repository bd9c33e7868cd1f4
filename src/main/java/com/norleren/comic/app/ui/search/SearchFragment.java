/*
 * Shows search results for a keyword in a paged list with a status layout. onCreate reads the
 * first keyword from the arguments and builds a SearchResultPresenter. onCreateView then wires the
 * list, subscribes to presenter.searchResults() and attaches the presenter. While the fragment is
 * resumed, later keywords arrive as SearchEvent through the EventBus, mark the list for reset and
 * start a new search. Tapping a row opens the book's detail screen.
 */
package com.norleren.comic.app.ui.search;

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

import com.a.a.a.a.b_2;
import com.norleren.comic.app.R;
import com.norleren.comic.app.common.event.EventBus;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.data.pojo.Book;
import com.norleren.comic.app.domain.Resource;
import com.norleren.comic.app.domain.ResourceState;
import com.norleren.comic.app.ui.bookdetail.comicdetail.BookDetailActivity_2;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.app.widget.StatusLayout;
import com.squareup.otto.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
    public static final String TAG = SearchFragment.class.getName();

    @BindView(R.id.search_result_list)
    RecyclerView mSearchList;
    @BindView(R.id.search_result_status)
    StatusLayout mStatusLayout;

    private View rootView;
    private SearchResultAdapter adapter;
    private SearchResultPresenter presenter;

    private CompositeDisposable disposables;
    private String keyword;
    // Set when a new keyword arrives so the next result replaces the current list
    private boolean needReset = false;

    private void setupListeners() {
        // The lambda given to adapter.a asks for the next page by passing adapter.a() to
        // presenter.loadMore.
        adapter.a(() -> {
            presenter.loadMore(adapter.a());
        }, mSearchList);
        mSearchList.a(new com.a.a.a.a.c.b() {
            @Override
            public void e(b_2 adapter, View view, int position) {
                // The position indexes the list that the result lambda in loadResults fills, so
                // the clicked Book is taken from it for its id.
                Book book = SearchFragment.this.adapter.k().get(position);

                BookDetailActivity_2.CommentItemClickListener.start(getContext(), book.id);
            }
        });
    }

    public static Fragment newInstance(String keyword) {
        Fragment fragment = new SearchFragment();
        // The key must match the one read back in onCreate.
        Bundle args = new Bundle(1);
        args.putString("args_keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getContext());
        mSearchList.setLayoutManager(layoutManager);

        adapter = new SearchResultAdapter();
        mSearchList.setAdapter(adapter);
        adapter.c(mSearchList);
        adapter.c(true);
        adapter.h(R.layout.layout_empty_common);
    }

    private void loadResults() {
        Disposable disposable;

        // Each resource first updates the status layout. SUCCESS sets status 3, while ERROR sets
        // status 2 only when no rows are shown yet and always toasts the message. Only SUCCESS
        // resources go further, unwrapped to their data.
        disposable = presenter.searchResults()
                .a(AndroidSchedulers.mainThread())
                .b(bookResource -> {
                    if (bookResource.getState() == ResourceState.SUCCESS) {
                        mStatusLayout.setStatus(3);
                    } else if (bookResource.getState() == ResourceState.ERROR) {
                        if (adapter.k().isEmpty()) {
                            mStatusLayout.setStatus(2);
                        }
                        ToastUtils.show(getContext(), bookResource.getMessage());
                    }
                })
                .a(bookResource -> bookResource.getState() == ResourceState.SUCCESS)
                .d(Resource::getData)
                .d(books -> {
                    mStatusLayout.setStatus(3);
                    // The flag is set by onReceiveKeyword. The first successful result after a new
                    // keyword clears the old rows once and sets the flag back to false, so later
                    // pages append.
                    if (needReset) {
                        needReset = !needReset;
                        adapter.k().clear();
                    }
                    adapter.i();
                    // An empty page calls h() and hands b() a new empty list in place of the
                    // result.
                    if (books.isEmpty()) {
                        adapter.h();
                        adapter.b(new ArrayList<>());
                    } else
                        adapter.b(books);
                });
        // Kept in disposables so onDestroyView can dispose it.
        disposables.add(disposable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once per fragment instance; later calls return the
        // cached rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_result_frag, container, false);
            ButterKnife.bind(this, rootView);

            setupRecyclerView();
            setupListeners();
            loadResults();
            // Attach follows loadResults, so the searchResults subscription is already in place.
            presenter.attach();
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields an empty keyword; without arguments keyword stays null.
            keyword = args.getString("args_keyword", "");
        }
        disposables = new CompositeDisposable();
        // Built in onCreate, which runs before onCreateView, so loadResults and the listeners find
        // a presenter.
        presenter = new SearchResultPresenter(AppInjector.inject(getContext()), keyword);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detach();
        disposables.clear();
        // Clears the old parent's children so the cached rootView has no parent when onCreateView
        // hands it back; a view with a parent cannot be added to another.
        ViewParent viewParent = rootView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeAllViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onReceiveKeyword(SearchActivity.SearchEvent event) {
        // The flag is set before search so the reset applies to the result this search produces;
        // status 0 follows.
        needReset = true;
        presenter.search(event.getKeyword());
        mStatusLayout.setStatus(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
