/*
 * Exercises LotteryActivity and its single LotteryFragment. The tests cover the recommended-book
 * list, whose item click opens BookDetailActivity; the sign button, which shows
 * LotteryFlipFragment in the fragment's child manager; and the login prompt when nobody is signed
 * in. After signing, the user_info_sync job that the screen scheduled is run by hand through
 * reflection, and a freshly opened activity must show the signed state with the button disabled.
 * Each test builds its own activity with open(), which drains the main looper so the first load
 * has bound.
 */
package com.norleren.comic.app.component.lottery

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evernote.android.job.JobManager
import com.norleren.comic.R
import com.norleren.comic.app.component.accountcenter.AccountTestBase
import com.norleren.comic.app.component.bookdetail.BookDetailActivity
import com.norleren.comic.app.job.AppJobCreator
import com.norleren.comic.domain.model.Book
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LotteryScreenTest : AccountTestBase() {

    @Before
    fun jobs() {
        // Registers AppJobCreator with the app's JobManager before each test, so the screen can
        // schedule tagged jobs and the sync test can find a request under its tag.
        JobManager.create(app).addJobCreator(AppJobCreator())
    }

    /**
     * Runs a job synchronously, without the scheduler. The creator builds the job for the tag, and
     * the !! fails at once if it knows no such tag. Job.Params is made through its non-public
     * constructor from a one-off exact request and an empty Bundle, and the protected onRunJob is
     * then invoked reflectively, its Result returned.
     */
    private fun runJob(tag: String): com.evernote.android.job.Job.Result {
        val job = AppJobCreator().create(tag)!!
        val request = com.evernote.android.job.JobRequest.Builder(tag).setExact(1L).build()
        val params = com.evernote.android.job.Job.Params::class.java
                .getDeclaredConstructor(com.evernote.android.job.JobRequest::class.java, android.os.Bundle::class.java)
                .apply { isAccessible = true }.newInstance(request, android.os.Bundle())
        val onRunJob = com.evernote.android.job.Job::class.java
                .getDeclaredMethod("onRunJob", com.evernote.android.job.Job.Params::class.java).apply { isAccessible = true }
        return onRunJob.invoke(job, params) as com.evernote.android.job.Job.Result
    }

    private fun open(): LotteryActivity {
        val activity = Robolectric.buildActivity(LotteryActivity::class.java).setup().get()
        idle()
        return activity
    }

    /**
     * single() throws if the activity holds no LotteryFragment or more than one, so each lookup
     * also asserts the screen's structure.
     */
    private fun screen(activity: LotteryActivity) =
            activity.supportFragmentManager.fragments.filterIsInstance<LotteryFragment>().single()

    /**
     * Returns null when no fragment with the class's simple name as its tag was added, which is
     * what the logged-out test relies on.
     */
    private fun flipDialog(activity: LotteryActivity) =
            screen(activity).childFragmentManager
                    .findFragmentByTag(LotteryFlipFragment::class.java.simpleName)

    @Test
    fun recommendedBooksTodaysStateAndABookOpensItsDetail() {
        login("13800000001")
        val activity = open()
        assertEquals("签到领福利", screen(activity).mToolbar.title.toString())
        assertEquals("签到", activity.findViewById<TextView>(R.id.lottery_status).text.toString())
        assertTrue(activity.findViewById<View>(R.id.lottery_button).isEnabled)
        val list = activity.findViewById<RecyclerView>(R.id.lottery_recommends_list)
        val books = (list.adapter as BaseQuickAdapter<*, *>).data
        assertTrue(books.isNotEmpty())

        val first = books[0] as Book
        val holder = list.findViewHolderForAdapterPosition(0)!!
        // The adapter library's OnItemClickListener sits among the RecyclerView's item touch
        // listeners, so it is taken from the private mOnItemTouchListeners field and its
        // onSimpleItemClick is called for position 0 directly, with no synthetic touch events.
        val touch = RecyclerView::class.java.getDeclaredField("mOnItemTouchListeners").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (touch.get(list) as List<RecyclerView.OnItemTouchListener>)
                .filterIsInstance<com.chad.library.adapter.base.listener.OnItemClickListener>().single()
                .onSimpleItemClick(list.adapter as BaseQuickAdapter<*, *>, holder.itemView, 0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(BookDetailActivity::class.java.name, next.component!!.className)
        assertEquals(first.id, next.getIntExtra("book_id", -1))
    }

    @Test
    fun signButtonOpensTheCardsThenTheUserInfoShowsSigned() {
        login("13800000001")
        val activity = open()
        activity.findViewById<View>(R.id.lottery_button).performClick()
        idle()
        val dialog = flipDialog(activity) as LotteryFlipFragment
        dialog.view!!.findViewById<android.view.ViewGroup>(R.id.lottery_flip_parent).getChildAt(1).performClick()
        idle()
        assertTrue(dialog.view!!.findViewById<TextView>(R.id.lottery_flip_desc).text.startsWith("恭喜您获得了"))

        // the screen scheduled the user info sync; run it as JobManager would, then reopen
        assertTrue(JobManager.instance().getAllJobRequestsForTag("user_info_sync").isNotEmpty())
        // The reopened screen is expected to show the signed state only after this job has run, so
        // the order of running the job, then open(), matters.
        runJob("user_info_sync")
        val again = open()
        assertEquals("已签到", again.findViewById<TextView>(R.id.lottery_status).text.toString())
        assertFalse(again.findViewById<View>(R.id.lottery_button).isEnabled)
    }

    @Test
    fun signButtonAsksToLogInFirst() {
        val activity = open()
        activity.findViewById<View>(R.id.lottery_button).performClick()
        idle()
        // No flip fragment under its tag means the click stopped before the cards were shown.
        assertNull(flipDialog(activity))
        assertNotNull("the login-needed dialog", ShadowDialog.getLatestDialog())
    }
}
