/*
 * Checks two store-home rules in isolation with a plain Application. The first is which vlayout
 * helper StoreAdapterFactory gives each section type; the second is how TitleAdapter's
 * LimitChronometer shows the time left. title() creates and binds a one-row TitleAdapter inside a
 * real activity, attaches the row, and idles the main looper before the view is inspected. End
 * times are given in seconds, derived from currentTimeMillis / 1000.
 */
package com.norleren.comic.app.component.bookrecommend

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.norleren.comic.R
import com.norleren.comic.app.component.bookrecommend.bookstore.adapter.StoreAdapterFactory
import com.norleren.comic.app.component.bookrecommend.bookstore.adapter.TitleAdapter
import com.norleren.comic.app.component.bookrecommend.bookstore.widget.LimitChronometer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Rules the store home rests on: section layouts by type, the limited-free countdown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoreRulesTest {

    @Test
    fun sectionTypePicksItsLayout() {
        // Types 1 and 9 both yield a two-column grid, type 2 a three-column grid, and type 3 a
        // linear list.
        assertEquals(2, (StoreAdapterFactory.createAdapter(1).onCreateLayoutHelper() as GridLayoutHelper).spanCount)
        assertEquals(3, (StoreAdapterFactory.createAdapter(2).onCreateLayoutHelper() as GridLayoutHelper).spanCount)
        assertTrue(StoreAdapterFactory.createAdapter(3).onCreateLayoutHelper() is LinearLayoutHelper)
        assertEquals(2, (StoreAdapterFactory.createAdapter(9).onCreateLayoutHelper() as GridLayoutHelper).spanCount)
    }

    private fun title(timer: Boolean, endTime: Long): View {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        // The end time is in epoch seconds, matching the callers' now / 1000. A timer value of
        // false gives the plain section with no countdown.
        val adapter = TitleAdapter("限时免费", timer, endTime, false)
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(holder, 0)
        // Added to the attached parent before idling, so any work the view posts once attached
        // runs in that idle.
        parent.addView(holder.itemView)
        shadowOf(Looper.getMainLooper()).idle()
        return holder.itemView
    }

    @Test
    fun limitedFreeSectionCountsDownToItsEnd() {
        val now = System.currentTimeMillis() / 1000
        // 90061 s is 86400 + 3600 + 61, that is one day, one hour, one minute and one second. The
        // text therefore starts 01天01:01:0 whether or not a second passed since now was read.
        val view = title(true, now + 90061)
        val chronometer = view.findViewById<LimitChronometer>(R.id.store_item_title_chronometer)
        assertEquals(View.VISIBLE, chronometer.visibility)
        assertTrue(chronometer.text.toString(), chronometer.text.toString().startsWith("01天01:01:0"))

        // Advancing the main looper's clock by one second moves the display to 01:01:00 or
        // 01:00:59, and both match the shorter prefix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(chronometer.text.toString().startsWith("01天01:0"))
    }

    @Test
    fun endedOrPlainSections() {
        // An end time five seconds in the past shows the ended text instead of a countdown.
        val ended = title(true, System.currentTimeMillis() / 1000 - 5)
        assertEquals("已结束", ended.findViewById<LimitChronometer>(R.id.store_item_title_chronometer).text.toString())
        // With timer false, both the chronometer and the hint are GONE, whatever the end time.
        val plain = title(false, 0)
        assertEquals(View.GONE, plain.findViewById<View>(R.id.store_item_title_chronometer).visibility)
        assertEquals(View.GONE, plain.findViewById<View>(R.id.store_item_title_hint).visibility)
    }
}
