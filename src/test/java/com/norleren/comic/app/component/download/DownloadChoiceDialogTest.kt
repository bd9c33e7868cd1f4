/*
 * Robolectric tests of the download choice dialog as the reader's download button opens it. `app`,
 * `login` and `idle` come from StandInTestBase. Each test launches ReaderActivity for a book and
 * chapter and clicks the fragment's download view. It then finds DownloadChoiceDialog by its tag
 * and drives the range choice, the price step and the submit button. It checks that
 * DownloadManagerActivity or PayActivity starts, that the wallet drops by the right amount, and
 * that the download rows all reach status 3.
 */
package com.norleren.comic.app.component.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.reader.ComicReaderFragment
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.component.StandInTestBase
import com.norleren.comic.app.provider.AppProviders
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** The download choice as the reader's download button opens it: range, price, buy, then the download manager. */
@RunWith(RobolectricTestRunner::class)
class DownloadChoiceDialogTest : StandInTestBase() {

    /**
     * Sets a connected Wi-Fi network as active through the ConnectivityManager shadow. Tests that
     * call this get no mobile-data confirmation. The third test skips it and does get the confirm
     * dialog.
     */
    private fun wifi() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun choosesNextTenBuysThePaidOnesAndQueuesThem() {
        wifi()
        login("13800000001")
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ReaderActivity.start(host, 10001, 10001001)
        // `ReaderActivity.start` only records the intent on the host. The reader is built from
        // that intent, so it opens the requested book and chapter.
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        // The reader fragment is expected in the activity's content container. Its download view
        // opens the choice dialog.
        val fragment = reader.supportFragmentManager.findFragmentById(android.R.id.content) as ComicReaderFragment
        fragment.mDownloadView.performClick()
        idle()

        val dialog = reader.supportFragmentManager.findFragmentByTag("download_choice_dialog") as DownloadChoiceDialog
        val view = dialog.view!!
        assertEquals("将从第1话开始下载", view.text(R.id.download_choice_start_hint))
        assertEquals("下载到第10话", view.text(R.id.download_choice_choice1))
        assertTrue(view.findViewById<View>(R.id.download_choice_choice1).isEnabled)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.download_choice_step1).visibility)

        // next 10: chapters 4 to 10 are paid, 20 coins each
        view.findViewById<View>(R.id.download_choice_choice1).performClick()
        idle()
        // Step 3 (the price step) appears because the chosen range holds paid chapters.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.download_choice_step3).visibility)
        assertEquals("本次下载包含7话需付费", view.text(R.id.download_choice_pay_count))
        assertEquals("购买并下载", view.text(R.id.download_choice_submit))

        view.findViewById<View>(R.id.download_choice_submit).performClick()
        idle()
        // This advances the main looper clock by 200 ms, so tasks posted with a delay in that
        // window run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val started = shadowOf(reader).nextStartedActivity
        assertEquals(DownloadManagerActivity::class.java.name, started.component!!.className)
        assertEquals(10001, started.getIntExtra("book_id", 0))
        // bought with premium first: 50 premium, then 90 coins
        AppProviders.accountProvider().getWallet().blockingGet()
        val user = AppProviders.accountProvider().getCurrentUser().blockingFirst()
        assertEquals(0, user.premium)
        assertEquals(210, user.coin)

        // the ten chapters are downloaded
        val rows = AppProviders.getDownloadRepository().getBanners(10001)
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline &&
                !rows.blockingFirst().let { list -> list.size == 10 && list.all { it.status == 3 } }) {
            Thread.sleep(100)
        }
        assertEquals(List(10) { 3 }, rows.blockingFirst().map { it.status })

        // opened again, the toggle starts from the last chapter downloaded
        val (_, again) = openChoice(10001, 10001001)
        // After the earlier download, switching the starter moves the start hint to the last
        // chapter downloaded, chapter 10.
        again.findViewById<View>(R.id.download_choice_starter).performClick()
        idle()
        assertEquals("将从第10话开始下载", again.text(R.id.download_choice_start_hint))
    }

    /**
     * This repeats the opening steps of the first test and returns the reader for checking started
     * activities, plus the dialog's root view.
     */
    private fun openChoice(bookId: Int, chapterId: Int): Pair<ReaderActivity, View> {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        ReaderActivity.start(host, bookId, chapterId)
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        val fragment = reader.supportFragmentManager.findFragmentById(android.R.id.content) as ComicReaderFragment
        fragment.mDownloadView.performClick()
        idle()
        val dialog = reader.supportFragmentManager.findFragmentByTag("download_choice_dialog") as DownloadChoiceDialog
        return reader to dialog.view!!
    }

    @Test
    fun shortBalanceSendsToTopUp() {
        wifi()
        login("13800000002")
        val (reader, view) = openChoice(10001, 10001001)
        // For this account, choice 4 holds nine paid chapters. The balance does not cover them, so
        // the submit button becomes the top-up button and starts PayActivity as soon as it is
        // clicked.
        view.findViewById<View>(R.id.download_choice_choice4).performClick()
        idle()
        assertEquals("本次下载包含9话需付费", view.text(R.id.download_choice_pay_count))
        assertEquals("去充值", view.text(R.id.download_choice_submit))
        view.findViewById<View>(R.id.download_choice_submit).performClick()
        val started = shadowOf(reader).nextStartedActivity
        assertEquals(com.norleren.comic.app.component.payment.PayActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun mobileNetworkAsksFirstAndAFreeRangeSkipsThePrice() {
        // `wifi()` is not called, so the download hits the mobile-data confirmation before
        // anything starts.
        login("13800000001")
        // the default network of the test is mobile
        val (reader, view) = openChoice(10005, 10005001)
        assertEquals("下载后续6话", view.text(R.id.download_choice_choice4))
        view.findViewById<View>(R.id.download_choice_choice4).performClick()
        idle()
        // The confirmation dialog is found by its own tag. Confirming it lets the download go
        // ahead.
        val confirm = reader.supportFragmentManager.findFragmentByTag("download_confirm") as DownloadConfirmDialog
        val confirmView = confirm.view!!
        assertEquals("你的WiFi飞啦", confirmView.text(R.id.download_confirm_title))
        assertTrue(confirmView.text(R.id.download_confirm_message).startsWith("本次下载需要"))
        confirmView.findViewById<View>(R.id.download_confirm_confirm).performClick()
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // all free: no price step, straight to the download manager
        val started = shadowOf(reader).nextStartedActivity
        assertEquals(DownloadManagerActivity::class.java.name, started.component!!.className)
        assertEquals(10005, started.getIntExtra("book_id", 0))
        val rows = AppProviders.getDownloadRepository().getBanners(10005)
        val deadline = System.currentTimeMillis() + 30_000
        // Same real-time polling as the first test, here for the six free chapters of book 10005.
        while (System.currentTimeMillis() < deadline &&
                !rows.blockingFirst().let { list -> list.size == 6 && list.all { it.status == 3 } }) {
            Thread.sleep(100)
        }
        assertEquals(List(6) { 3 }, rows.blockingFirst().map { it.status })
    }
}
