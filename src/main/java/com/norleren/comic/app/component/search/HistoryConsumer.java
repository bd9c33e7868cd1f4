/*
 * Rebuilds the search-history list each time the view model sends a keyword list. It empties the
 * container and hides the whole history area when the list is empty. Otherwise it adds one
 * 36dp-high row per keyword, with a tap that searches that keyword and a delete tap bound to the
 * same keyword, and then re-appends the clear button.
 */
package com.norleren.comic.app.component.search;

import io.reactivex.functions.Consumer;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import com.norleren.comic.app.component.search.history.SearchHistoryView;
import elritix.io.component.util.DimensionUtil;

import java.util.List;

final class HistoryConsumer implements Consumer {
    private final SearchHintFragment fragment;

    HistoryConsumer(SearchHintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        SearchHintFragment f = fragment;
        List<String> keywords = (List<String>) o;

        f.mHistoryContainer.removeAllViews();

        // The method returns before the clear button is added back, so after an empty list the
        // button stays detached until a non-empty list arrives.
        if (keywords.isEmpty()) {
            f.mHistoryArea.setVisibility(View.GONE);
            return;
        }
        f.mHistoryArea.setVisibility(View.VISIBLE);
        int height = DimensionUtil.dpToPx(36);

        for (String item : keywords) {
            SearchHistoryView historyItem = new SearchHistoryView(f.getContext());
            historyItem.setKeyword(item);
            historyItem.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, height));
            historyItem.setOnClickListener(new HistoryItemClickListener(f, item));
            historyItem.setOnDeleteClickListener(new KeywordClickListener(f, item));
            // An index of -1 appends, so rows keep the order of the list.
            f.mHistoryContainer.addView(historyItem, -1);
        }
        // the clear button was removed above, put it back at the end
        f.mHistoryContainer.addView(f.mHistoryClear);
    }
}
