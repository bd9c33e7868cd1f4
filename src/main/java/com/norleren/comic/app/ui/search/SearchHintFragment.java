/*
 * Fills the search screen's idle state with search history, a flow of hot words and a three-column
 * grid of recommended books, each fed by a stream from SearchHintPresenter. The presenter is
 * attached and the three streams subscribed in onResume, and both are torn down in onPause, so the
 * content is rebuilt on every resume. Tapping a history entry or hot word posts a HistoryEvent
 * that SearchActivity copies into its search field. Tapping a recommended book opens its detail
 * screen.
 */
package com.norleren.comic.app.ui.search;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.a.a.a.a.b_2;
import com.norleren.comic.app.R;
import com.norleren.comic.app.common.event.EventBus;
import com.norleren.comic.app.data.AppInjector;
import com.norleren.comic.app.ui.bookdetail.comicdetail.BookDetailActivity_2;
import com.norleren.comic.app.ui.search.widget.SearchHistoryItemView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.util.DimensionUtils;
import elritix.io.component.widget.FlowLayout;

public class SearchHintFragment extends Fragment {
    public static final String TAG = SearchHintFragment.class.getName();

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

    private CompositeDisposable disposables;
    private View rootView;

    private SearchRecommendAdapter recommendAdapter;
    private SearchHintPresenter presenter;

    /**
     * Copy of the last hot-word list, so a click position from mHotContainer can be mapped back to
     * its word; its order matches the views added in showHotWords.
     */
    private List<String> hotWords = new ArrayList<>();

    public static Fragment newInstance() {
        Fragment fragment = new SearchHintFragment();
        return fragment;
    }

    private void setupListeners() {
        mRecommendList.a(new com.a.a.a.a.c.b() {
            @Override
            public void e(b_2 adapter, View view, int position) {
                // The item at the position is cast to int and used as the book id.
                BookDetailActivity_2.CommentItemClickListener.start(getContext(), (int) adapter.b(position));
            }
        });

        mHotContainer.setItemClickListener((parent, view, position) -> {
            String keyword = hotWords.get(position);
            EventBus.getInstance().post(SearchActivity.HistoryEvent.EVENT.setKeyword(keyword));
        });

        // Clearing goes through the presenter; showHistory redraws from whatever list the history
        // stream emits.
        mHistoryClear.setOnClickListener(view -> presenter.clearHistory());
    }

    private void setupRecommendList() {
        // Three books per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mRecommendList.setLayoutManager(gridLayoutManager);

        recommendAdapter = new SearchRecommendAdapter();
        mRecommendList.setAdapter(recommendAdapter);
    }

    private void subscribe() {
        Disposable disposable, disposable1, disposable2;

        // Each stream is given AndroidSchedulers.mainThread() before its handler, since every
        // handler touches views.
        disposable = presenter.history()
                .a(AndroidSchedulers.mainThread())
                .d(this::showHistory);

        disposable1 = presenter.hotWords()
                .a(AndroidSchedulers.mainThread())
                .d(strings -> {
                    // The list is replaced, not appended, so positions stay aligned with the views
                    // rebuilt in showHotWords.
                    hotWords.clear();
                    hotWords.addAll(strings);
                    showHotWords(strings);
                });

        disposable2 = presenter.recommendBooks()
                .a(AndroidSchedulers.mainThread())
                .d(books -> recommendAdapter.a(books));

        disposables.add(disposable);
        disposables.add(disposable1);
        disposables.add(disposable2);
    }

    private void showHotWords(List<String> strings) {
        // Old views are removed first, so each emission rebuilds the flow from scratch.
        mHotContainer.removeAllViews();

        // One value serves as icon width, icon height and, after integer division by three, icon
        // padding: a value of 36 gives a 36 by 36 icon with 12 of padding.
        int leftTopPadding = DimensionUtils.toPixels(1, 12);
        for (int i = 0; i < strings.size(); i++) {
            TextView textView = new TextView(getContext());
            // The first two hot words are highlighted with an icon and red text
            if (i < 2) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_hot);
                drawable.setBounds(0, 0, leftTopPadding, leftTopPadding);
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(leftTopPadding / 3);
                textView.setTextColor(Color.RED);
            }
            textView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText(strings.get(i));
            mHotContainer.addView(textView);
        }
    }

    private void showHistory(List<String> keywords) {
        // Clearing the container also removes mHistoryClear, which is why it is appended again
        // after the entries, keeping it last.
        mHistoryContainer.removeAllViews();
        // An empty list hides the whole history area rather than showing only the clear control.
        if (keywords.isEmpty()) {
            mHistoryArea.setVisibility(View.GONE);
        } else {
            mHistoryArea.setVisibility(View.VISIBLE);

            int historyItemHeight = DimensionUtils.toPixels(1, 36);

            for (String keyword : keywords) {
                SearchHistoryItemView itemView = new SearchHistoryItemView(getContext());
                itemView.setKeyword(keyword);
                itemView.setLayoutParams(new LinearLayoutCompat.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, historyItemHeight));
                // Each listener captures its own keyword from the loop, so a click posts or
                // deletes only that entry.
                itemView.setOnClickListener(view -> {
                    EventBus.getInstance().post(SearchActivity.HistoryEvent.EVENT.setKeyword(keyword));
                });
                itemView.setOnDeleteClickListener(view -> presenter.deleteHistory(keyword));

                // Index -1 appends, so entries keep the order of the list.
                mHistoryContainer.addView(itemView, -1);
            }
            mHistoryContainer.addView(mHistoryClear);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and wired once; later calls reuse rootView and its listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_hint_frag, container, false);
            ButterKnife.bind(this, rootView);

            setupRecommendList();
            setupListeners();
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        // Created here because onCreate runs before onResume, which attaches it.
        presenter = new SearchHintPresenter(AppInjector.inject(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the cached root from its old parent so onCreateView can return it again.
        ViewParent viewParent = rootView.getParent();
        if (viewParent != null)
            ((ViewGroup) viewParent).removeAllViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: subscriptions and presenter are set up there and torn down here, so
        // nothing is observed while paused.
        disposables.clear();
        presenter.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.attach();
        subscribe();
    }
}
