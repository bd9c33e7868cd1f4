/*
 * Renders the hot-keyword chips from each new keyword list. It mirrors the list into the
 * fragment's hotKeywords so taps can be resolved by index, then clears the flow container. It then
 * adds one wrap-content TextView per keyword, and the first two chips are marked as hot.
 */
package com.norleren.comic.app.component.search;

import io.reactivex.functions.Consumer;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.widget.TextView;

import com.norleren.comic.R;
import elritix.io.component.util.DimensionUtil;

import java.util.List;

final class HotKeywordConsumer implements Consumer {
    private final SearchHintFragment fragment;

    HotKeywordConsumer(SearchHintFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        SearchHintFragment f = fragment;
        List<String> keywords = (List<String>) o;

        // Each list fully replaces the previous one, so hotKeywords stays the same length and
        // order as the chips built below.
        f.hotKeywords.clear();
        f.hotKeywords.addAll(keywords);

        f.mHotContainer.removeAllViews();
        // The same size sets the icon's square bounds and, divided by 3, the gap to the text. For
        // example, if dpToPx returns 36, the padding is 12 px.
        int size = DimensionUtil.dpToPx(12);
        for (int i = 0; i < keywords.size(); i++) {
            TextView item = new TextView(f.getContext());
            // the first two keywords get the hot icon and red text
            if (i < 2) {
                Drawable arrow = ContextCompat.getDrawable(f.getContext(), R.drawable.ic_hot);
                // setCompoundDrawables draws with the drawable's existing bounds, so they must be
                // set here. If the resource lookup returns null, the chip simply has no icon.
                if (arrow != null) {
                    arrow.setBounds(0, 0, size, size);
                }
                item.setCompoundDrawables(arrow, null, null, null);
                item.setCompoundDrawablePadding(size / 3);
                item.setTextColor(Color.RED);
            }
            item.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            item.setText(keywords.get(i));
            f.mHotContainer.addView(item);
        }
    }
}
