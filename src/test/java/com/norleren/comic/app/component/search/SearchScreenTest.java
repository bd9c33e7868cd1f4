/*
 * Drives SearchActivity against a StubServer that StandIn starts on the test application. The
 * screen is reached through two fragments, both found by tag: the hint fragment (hot keywords,
 * recommendations, history) and the results fragment. Each search test types or submits a keyword,
 * then moves the paused main looper's clock past SEARCH_DELAY_MS so the delayed search runs.
 * History changes arrive off the main thread, so history checks go through waitFor, which polls
 * while idling the main looper. setUp builds a fresh activity for every test, and tearDown stops
 * the server.
 */
package com.norleren.comic.app.component.search;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.norleren.comic.app.component.bookdetail.BookDetailActivity;
import com.norleren.comic.app.component.search.history.SearchHistoryView;
import com.norleren.comic.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private StubServer server;
    private SearchActivity activity;

    @Before
    public void setUp() {
        server = StandIn.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The history is the cache's live query: it answers on the cache's thread. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times with 20 ms sleeps, about 2 s in all, idling the main looper each
        // round so results posted to it are applied.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The condition is checked once more after the loop, so running out of rounds fails here
        // instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    private SearchHintFragment hint() {
        return (SearchHintFragment) activity.getSupportFragmentManager().findFragmentByTag(SearchHintFragment.TAG);
    }

    private SearchFragment results() {
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag(SearchFragment.TAG);
    }

    @Test
    public void homeShowsHotKeywordsWithTheFirstTwoMarkedAndRecommendedBooks() {
        SearchHintFragment hint = hint();
        // More than two children are required because the checks below read indexes 0, 1 and 2.
        assertTrue(hint.mHotContainer.getChildCount() > 2);
        assertEquals(hint.hotKeywords.get(0), ((TextView) hint.mHotContainer.getChildAt(0)).getText().toString());
        // Index 1 is expected red and index 2 some other color; index 0 is checked by its text.
        assertEquals(Color.RED, ((TextView) hint.mHotContainer.getChildAt(1)).getCurrentTextColor());
        assertTrue(Color.RED != ((TextView) hint.mHotContainer.getChildAt(2)).getCurrentTextColor());
        assertTrue(hint.recommendAdapter.getData().size() > 0);
        // no history yet
        assertEquals(View.GONE, hint.mHistoryArea.getVisibility());
    }

    @Test
    public void theKeyboardSearchShowsResultsAndSavesHistory() throws Exception {
        activity.mEditText.setText("猫咪");
        activity.mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // idleFor advances the main looper's clock to 100 ms past the search delay and runs the
        // tasks that come due, the delayed search among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchActivity.SEARCH_DELAY_MS + 100));
        idle();
        SearchFragment results = results();
        assertNotNull(results);
        assertEquals(3, results.mStatusLayout.getStatus());
        assertTrue(results.adapter.getData().size() > 0);

        // back on the home: the keyword is in the history; delete it, then clear all
        activity.onBackPressed();
        idle();
        SearchHintFragment hint = hint();
        waitFor(() -> hint.mHistoryArea.getVisibility() == View.VISIBLE);
        assertEquals("猫咪", ((TextView) hint.mHistoryContainer.getChildAt(0).findViewById(com.norleren.comic.R.id.search_history_keyword)).getText().toString());
        // Deleting this row is expected to leave the history empty, which hides the history area.
        SearchHistoryView row = (SearchHistoryView) hint.mHistoryContainer.getChildAt(0);
        row.findViewById(com.norleren.comic.R.id.search_history_delete).performClick();
        waitFor(() -> hint.mHistoryArea.getVisibility() == View.GONE);

        // Here the clock is not advanced past the search delay before going back, yet the keyword
        // is still expected in the history.
        activity.mEditText.setText("星海");
        activity.mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        activity.onBackPressed();
        idle();
        // hint() is looked up again on every poll instead of reusing the earlier fragment
        // reference.
        waitFor(() -> hint().mHistoryArea.getVisibility() == View.VISIBLE);
        hint().mHistoryClear.performClick();
        waitFor(() -> hint().mHistoryArea.getVisibility() == View.GONE);
    }

    @Test
    public void typingSearchesAndAResultOpensTheBook() {
        activity.mEditText.setText("侦探");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchActivity.SEARCH_DELAY_MS + 100));
        idle();
        SearchFragment results = results();
        // This keyword yields exactly one result from the server's data, which the tap below
        // targets at position 0.
        assertEquals(1, results.adapter.getData().size());
        // Measuring and laying out the list at an exact 1080 by 1920 makes it create item views;
        // without that, findViewByPosition returns null.
        results.mSearchList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.mSearchList.layout(0, 0, 1080, 1920);
        View item = results.mSearchList.getLayoutManager().findViewByPosition(0);
        // Aims at the center of the first item; an item spanning top 0 to bottom 300 is hit at y
        // 150.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap, so the click goes through the
        // list's own touch handling.
        results.mSearchList.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        results.mSearchList.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(BookDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadMoreAsksForTheNextPageAndEndsOnAnEmptyOne() throws Exception {
        activity.mEditText.setText("侦探");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchActivity.SEARCH_DELAY_MS + 100));
        idle();
        SearchFragment results = results();
        assertEquals(1, results.adapter.getData().size());
        // The listener is built over the results fragment and called directly, instead of
        // scrolling to the end of the list.
        new SearchLoadMoreListener(results).onLoadMoreRequested();
        idle();
        // the next page (from the items shown) is empty: the list stays and stops loading more
        assertEquals(1, results.adapter.getData().size());
        // The status value is the same one expected after the first search.
        assertEquals(3, results.mStatusLayout.getStatus());
    }

    @Test
    public void aKeywordWithNoBookShowsTheEmptyList() {
        activity.mEditText.setText("没有这本书");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SearchActivity.SEARCH_DELAY_MS + 100));
        idle();
        // This keyword matches no book, so the result list is expected to be empty.
        assertEquals(0, results().adapter.getData().size());
    }
}
