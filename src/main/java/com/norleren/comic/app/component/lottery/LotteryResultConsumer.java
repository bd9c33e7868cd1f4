/*
 * Applies a lottery result to the flip dialog on the main thread. It writes one prize value to
 * each coin view and the won premium into the description, then flips the cards: the tapped one at
 * once and the rest one after another. Finally it posts a LotteryFlipAnimationRunnable with the
 * tapped card's index. It depends on clickedView having been set on the same thread by
 * LotteryItemClickListener; when no FlipLayout is stored there, only the texts change.
 */
package com.norleren.comic.app.component.lottery;

import android.view.View;

import com.norleren.comic.R;
import com.norleren.comic.app.component.lottery.widget.FlipLayout;
import com.norleren.comic.app.component.lottery.widget.LotteryFlipAnimationRunnable;
import com.norleren.comic.app.component.lottery.widget.LotteryFlipLayout;
import com.norleren.comic.domain.model.PriceList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class LotteryResultConsumer implements io.reactivex.functions.Consumer<Object> {

    private final LotteryFlipFragment fragment;

    LotteryResultConsumer(LotteryFlipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        LotteryFlipFragment fragment = this.fragment;
        PriceList priceList = (PriceList) o;
        // priceList.getList() must hold at least as many entries as there are coin views, which is
        // six.
        for (int i = 0; i < fragment.mCoinViews.length; i++) {
            fragment.mCoinViews[i].setText(String.valueOf(priceList.getList()[i]));
            fragment.mDescView.setText(String.format(Locale.CHINA, "恭喜您获得了%d%s", priceList.getPremium(), fragment.getString(R.string.premium_unit)));
        }

        LotteryFlipLayout flipLayout = fragment.mFlipParentView;
        View child = fragment.clickedView.get();
        if (!(child instanceof FlipLayout)) {
            return;
        }
        int clickChildIndex = flipLayout.indexOfChild(child);
        int childCount = flipLayout.getChildCount();
        // The clicked card flips first, the others follow one after another.
        List<FlipLayout> flipLayoutList = new ArrayList<>();
        flipLayoutList.add((FlipLayout) child);
        for (int i = 0; i < childCount; i++) {
            if (i != clickChildIndex) {
                // Every other child is cast to FlipLayout, so the container must hold only
                // FlipLayout children.
                flipLayoutList.add((FlipLayout) flipLayout.getChildAt(i));
            }
        }
        // Delays grow by 300 ms for each card after the tapped one: with six cards, the other five
        // flip at 600, 900, 1200, 1500 and 1800 ms.
        for (int i = 0; i < flipLayoutList.size(); i++) {
            FlipLayout layout = flipLayoutList.get(i);
            if (i > 0) {
                flipLayout.postDelayed(layout::flip, i * 300 + 300);
            } else {
                layout.flip();
            }
        }
        Runnable animation = new LotteryFlipAnimationRunnable(flipLayout, clickChildIndex);
        // Six cards give 6 * 300 + 600 = 2400 ms, which is 600 ms after the last flip at 1800 ms.
        flipLayout.postDelayed(animation, childCount * 300 + 600);
    }
}
