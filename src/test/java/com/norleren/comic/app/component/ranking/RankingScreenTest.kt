/*
 * Checks the ranking screen against data read straight from AppProviders.rankingRepository().
 * ScreenTestSupport starts and stops the server, supplies a host activity, finds and taps rows,
 * and pulls to refresh. The first three books must appear podium-style as second, first, third,
 * and every later book must follow as an ItemOther in ranking order. A refresh must replace rows
 * rather than append them, a tap on adapter position 1 must open the top book, and a stopped
 * server must leave the status layout at 2 with a toast.
 */
package com.norleren.comic.app.component.ranking

import android.app.Application
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.ScreenTestSupport
import com.norleren.comic.app.component.ScreenTestSupport.idle
import com.norleren.comic.app.component.bookdetail.BookDetailActivity
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.app.widget.StatusLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/** The ranking screen opened by RankingActivity.start, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RankingScreenTest {
    /**
     * Started before and stopped after each test; the failure test also stops it early so the
     * screen's first load fails.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = ScreenTestSupport.startServer()
    }

    @After
    fun tearDown() = ScreenTestSupport.stopServer(server)

    @Test
    fun topThreeStandOnThePodiumAndTheRestFollowAsAList() {
        // The expected order is read from the repository before the screen opens, giving the book
        // ids the adapter data must follow.
        val ranking = AppProviders.rankingRepository().getTopRanking().blockingFirst()
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.comic_ranking_list)
        val data = (list.adapter as RankingAdapter).data

        // second, first, third on the podium; from the fourth on, one row each
        assertEquals(listOf(ranking[1], ranking[0], ranking[2]).map { it.id }, data.take(3).map {
            // Podium entries come in two types, so each entry's id is taken from whichever type it
            // is; anything else fails the cast.
            when (it) {
                is RankingAdapter.ItemHeader -> it.book.id
                else -> (it as RankingAdapter.ItemHeader2).book.id
            }
        })
        // Only the middle of the podium, the top book at position 1, is pinned to ItemHeader.
        assertTrue(data[1] is RankingAdapter.ItemHeader)
        assertEquals(ranking.drop(3).map { it.id }, data.drop(3).map { (it as RankingAdapter.ItemOther).book.id })
        // 3 is the status these tests expect once a load has succeeded; the failure test expects
        // 2.
        assertEquals(3, activity.findViewById<StatusLayout>(R.id.comic_ranking_status).getStatus())
        val fourth = ScreenTestSupport.row(list, 3)
        // Rank numbers count from 1, so adapter position 3 must show "4".
        assertEquals("4", fourth.findViewById<TextView>(R.id.ranking_item_number).text.toString())
        assertEquals(ranking[3].name, fourth.findViewById<TextView>(R.id.ranking_item_name).text.toString())
    }

    @Test
    fun pullToRefreshLoadsTheRankingAgainInPlaceOfTheOldRows() {
        val activity = open()
        val adapter = activity.findViewById<RecyclerView>(R.id.comic_ranking_list).adapter as RankingAdapter
        val before = adapter.data.size
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.comic_ranking_refresh)
        ScreenTestSupport.pullToRefresh(refresh)
        idle()

        // Equal size after the refresh shows the old rows were replaced, not appended to, and the
        // spinner must have stopped.
        assertEquals(before, adapter.data.size)
        assertFalse(refresh.isRefreshing)
        assertEquals(3, activity.findViewById<StatusLayout>(R.id.comic_ranking_status).getStatus())
    }

    @Test
    fun aBookOpensItsDetail() {
        val ranking = AppProviders.rankingRepository().getTopRanking().blockingFirst()
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.comic_ranking_list)

        // Adapter position 1 is the middle of the podium, so the detail screen started must carry
        // ranking[0]'s id.
        ScreenTestSupport.tap(list, ScreenTestSupport.row(list, 1))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, started.component!!.className)
        assertEquals(ranking[0].id, started.getIntExtra("book_id", -1))
    }

    @Test
    fun aFailedLoadShowsTheErrorStatusAndItsMessage() {
        // Stopping the server before the activity opens makes its first load fail.
        server.stop()
        val activity = open()
        assertEquals(2, activity.findViewById<StatusLayout>(R.id.comic_ranking_status).getStatus())
        assertTrue(ShadowToast.getTextOfLatestToast().isNotBlank())
    }

    private fun open(): RankingActivity {
        val host = ScreenTestSupport.host()
        RankingActivity.start(host)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(RankingActivity::class.java, intent).setup().get()
        idle()
        return activity
    }
}
