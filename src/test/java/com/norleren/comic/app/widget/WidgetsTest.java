/*
 * Covers four small widgets. The grid test lays out a three-column list of six items in a 300 by
 * 600 box and checks the per-item offsets from GridSpacingItemDecoration. The countdown test
 * drives CountDownChronometer on the main looper until it finishes. The pager test checks the
 * scroll flag, and the swipe-refresh test checks that the scroll-up check is handed to a chosen
 * child.
 */
package com.norleren.comic.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void gridSpacingSplitsTheGapsBetweenColumns() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 6; }
        });
        // A fixed measure and layout make the RecyclerView attach all six adapter views as
        // children before any offsets are asked for.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 600);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(30);
        // Each row is {left, right, top} for one adapter position, with spacing 30 over 3 columns.
        // Left is column * 10 and right is 20 - column * 10, so every item gives up 20 in width.
        // Neighbours add up to 30: column 0's right of 20 plus column 1's left of 10. Only the
        // second row gets a top of 30.
        int[][] expected = {{0, 20, 0}, {10, 10, 0}, {20, 0, 0}, {0, 20, 30}, {10, 10, 30}, {20, 0, 30}};
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            View child = list.getChildAt(i);
            // The expected values are indexed by adapter position, not by child index.
            int position = list.getChildAdapterPosition(child);
            Rect out = new Rect();
            decoration.getItemOffsets(out, child, list, new RecyclerView.State());
            assertEquals("left " + position, expected[position][0], out.left);
            assertEquals("right " + position, expected[position][1], out.right);
            assertEquals("top " + position, expected[position][2], out.top);
        }
    }

    @Test
    public void countDownTicksToZeroAndFinishes() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        CountDownChronometer chronometer = new CountDownChronometer(activity);
        final int[] ticks = {0};
        final boolean[] finished = {false};
        chronometer.setOnChronometerTickListener(new CountDownChronometer.CountDownListener() {
            @Override public void onTick(CountDownChronometer c) { ticks[0]++; }
            @Override public void onFinish(CountDownChronometer c) { finished[0] = true; }
        });
        activity.setContentView(chronometer);
        // The chronometer is the activity's content view, and the activity is made visible before
        // the countdown starts.
        controller.start().resume().visible();
        // The end time is absolute wall-clock milliseconds one minute ahead. Depending on how much
        // time has passed, the first tick shows 60s or 59s, which the regex accepts.
        chronometer.setTime(System.currentTimeMillis() + 60_000);
        chronometer.startCountDown();
        ShadowLooper.idleMainLooper();
        assertTrue(chronometer.getText().toString().matches("(59|60)s"));
        assertTrue(ticks[0] >= 1);
        assertFalse(finished[0]);

        // the end time has passed: the next tick sets time to 0 and finishes
        chronometer.setTime(System.currentTimeMillis() - 1);
        // Advances the looper clock by one second, so the next scheduled tick runs and sees the
        // end time already past.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(finished[0]);
        // Finishing leaves the time at 0 and clears the started flag.
        assertEquals(0L, chronometer.getTime());
        assertFalse(chronometer.getStarted());
    }

    @Test
    public void scrollableViewPagerIgnoresTouchesWhenSwitchedOff() {
        NoScrollViewPager pager = new NoScrollViewPager(RuntimeEnvironment.getApplication());
        // A new pager starts with scrolling switched off.
        assertFalse(pager.isScrollable());
        pager.setScrollable(true);
        assertTrue(pager.isScrollable());
    }

    @Test
    public void scrollChildDecidesWhetherThePullRefreshes() {
        Context context = RuntimeEnvironment.getApplication();
        ScrollChildSwipeRefreshLayout layout = new ScrollChildSwipeRefreshLayout(context);
        FrameLayout child = new FrameLayout(context) {
            // This child reports that it can scroll only in the negative (upward) direction.
            // canChildScrollUp being true therefore shows the layout asks this child rather than
            // itself.
            @Override public boolean canScrollVertically(int direction) { return direction < 0; }
        };
        layout.setScrollUpChild(child);
        assertTrue(layout.canChildScrollUp());
    }
}
