/*
 * Turns a tap on a hot-keyword chip into its keyword and passes that keyword to the search
 * activity.
 */
package com.norleren.comic.app.component.search;

import android.view.View;

import elritix.io.component.widget.FlowLayout;

final class HotItemClickListener implements FlowLayout.OnItemClickListener {
    private final SearchHintFragment fragment;

    HotItemClickListener(SearchHintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View parent, View itemView, int index) {
        SearchHintFragment f = fragment;
        // index is the chip's position in the flow layout. It matches hotKeywords because
        // HotKeywordConsumer fills both in the same order.
        String k = f.hotKeywords.get(index);
        SearchActivity activity = (SearchActivity) f.getActivity();
        // A detached fragment has no activity, so the tap does nothing.
        if (activity != null) {
            activity.setKeyword(k);
        }
    }
}
