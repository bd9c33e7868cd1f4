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

/**
 * Shows paged results for one keyword, set when the fragment is created; tapping a result opens
 * that book's detail page.
 */
public class SearchFragment extends Fragment {
    public static final String TAG = SearchFragment.class.getName();
    @BindView(R.id.search_result_status)
    StatusLayout mStatusLayout;
    @BindView(R.id.search_result_list)
    RecyclerView mSearchList;

    KeywordSearchViewModel presenter;
    SearchResultAdapter adapter;
    private a.a.b.a_2 disposables;
    private View rootView;
    private String keyword;
    boolean loaded = false;

    /**
     * The keyword travels as the "args_keyword" argument, and b(Bundle) reads it back under the
     * same key.
     */
    public static Fragment newInstance(String keyword) {
        Fragment fragment = new SearchFragment();
        Bundle args = new Bundle(1);
        args.putString("args_keyword", keyword);
        fragment.f(args);
        return fragment;
    }

    @Override
    public final void A() {
        super.A();
    }

    @Override
    public final void B() {
        super.B();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup
            parent, Bundle savedInstance) {
        // The view is inflated and wired only once; later calls return the same rootView, so
        // listeners and subscriptions are never added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_result_frag, parent, false);
            ButterKnife.bind(this, rootView);
            LinearLayoutManager manager = new LinearLayoutManager(k());
            mSearchList.setLayoutManager(manager);
            adapter = new SearchResultAdapter();
            mSearchList.setAdapter(adapter);
            adapter.bindToRecyclerView(mSearchList);
            adapter.setEnableLoadMore(true);
            adapter.setEmptyView(R.layout.layout_empty_common);
            adapter.setOnLoadMoreListener(new SearchLoadMoreListener(this), mSearchList);
            mSearchList.a(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads from the fragment's adapter field, not from the listener's adapter
                    // parameter.
                    Book book = (Book) SearchFragment.this.adapter.getData().get(position);
                    BookDetailActivity.Launcher.start(SearchFragment.this.k(), book.bookId);
                }
            });
            // SearchStatusConsumer sits before the SUCCESS filter in the chain; only SUCCESS
            // states reach SearchResultConsumer.
            a.a.b.b_2 disposable = presenter.results.b()
                    .a(a.a.a.b.a_2.a())
                    .b(new SearchStatusConsumer(SearchFragment.this))
                    .a(new a.a.d.h<ViewState<List<Book>>>() {
                        @Override
                        public boolean a(ViewState<List<Book>> state) throws Exception {
                            return state.state == LoadState.SUCCESS;
                        }
                    })
                    .d(ResponseDataFunction.INSTANCE)
                    .c(new SearchResultConsumer(SearchFragment.this));
            disposables.a(disposable);
            // Restart the presenter's search pipeline; its subscription is owned by the presenter
            KeywordSearchViewModel viewModel = presenter;
            // The presenter's container is emptied before the new search subscription is added, so
            // it holds only this pipeline.
            viewModel.disposables.c();
            a.a.b.b_2 searchDisposable = viewModel.searchRequests.b()
                    .a(KeywordSearchViewModel.RequestFilter.INSTANCE)
                    .c(new KeywordSearchViewModel.SearchFunction(viewModel))
                    .a(new KeywordSearchViewModel.ResultConsumer(viewModel),
                            KeywordSearchViewModel.ErrorConsumer.INSTANCE);
            viewModel.disposables.a(searchDisposable);
        }
        return rootView;
    }

    @Override
    public final void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        Bundle it = this.q_2;
        if (it != null) {
            keyword = it.getString("args_keyword", "");
        }
        // keyword stays null when there are no arguments, and the presenter is built with that
        // value.
        disposables = new a.a.b.a_2();
        presenter = SearchViewModelFactory.createKeywordSearchViewModel(
                AppProviders.getPaymentProvider(), keyword);
    }


    @Override
    public final void g() {
        super.g();
        presenter.disposables.c();
        disposables.c();
        // rootView is kept for reuse, so it is detached from its old parent; removeAllViews drops
        // every child of that parent.
        ViewParent viewParent = rootView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeAllViews();
        }
    }

    @Override
    public final void z() {
        super.z();
    }
}
