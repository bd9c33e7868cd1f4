/*
 * Tests the recharge, subscription and reward record screens by first creating data over plain
 * HTTP as a second client of the same account, then opening the screens and reading their
 * BaseQuickAdapter data. call posts to or gets from the server's paths with a bearer token that
 * token() takes from the login reply, and order and buy build on it. Paging is driven by
 * scrollToEnd, which scrolls to the last row and forces a layout so the next page loads. Refresh
 * goes through ScreenTestSupport.pullToRefresh. One test restarts the server with a changed seed
 * and reconnects the app to it before logging in.
 */
package com.norleren.comic.app.component.accountcenter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleren.comic.R
import com.norleren.comic.app.component.ScreenTestSupport
import com.norleren.comic.app.component.accountcenter.record.RecordActivity
import com.norleren.comic.app.component.accountcenter.record.RecordSectionItem
import com.norleren.comic.app.component.accountcenter.record.payment.PaymentActivity
import com.norleren.comic.app.component.accountcenter.record.subscribe.SubscribeRecordActivity
import com.norleren.comic.domain.model.ConsumeRecord
import com.norleren.comic.domain.model.CostDetail
import com.norleren.comic.domain.model.Order
import com.norleren.comic.domain.model.Reward
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class RecordsTest : AccountTestBase() {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own client.
     */
    private val http = OkHttpClient()

    /** The stand-in's API as another client of the same account (orders, chapter purchases). */
    private fun call(method: String, path: String, token: String?, json: String? = null): String {
        val builder = Request.Builder().url(server.baseUrl.trimEnd('/') + "/" + path)
        // token() passes null because it calls the login path before any token exists.
        if (token != null) builder.header("Authorization", "Bearer $token")
        // Any method other than "POST" keeps the builder's default GET; a POST with no json sends
        // "{}".
        if (method == "POST") builder.post(RequestBody.create(MediaType.parse("application/json"), json ?: "{}"))
        // use closes the response. A non-2xx reply fails the test with the path and the body in
        // its message.
        http.newCall(builder.build()).execute().use { r ->
            val body = r.body()!!.string()
            assertTrue("$path: $body", r.isSuccessful)
            return body
        }
    }

    private fun token(phone: String): String {
        val body = call("POST", "login", null, "{\"username\":\"$phone\",\"password\":\"123456\",\"device_id\":\"t\"}")
        // The regex takes the string value of access_token from the login JSON; if it is missing,
        // the !! fails the test.
        return Regex("\"access_token\"\\s*:\\s*\"([^\"]+)\"").find(body)!!.groupValues[1]
    }

    /**
     * The amount goes into order_fee as a string, and the other fields are sent unchanged on every
     * call.
     */
    private fun order(token: String, money: String) =
            call("POST", "order", token, "{\"order_fee\":\"$money\",\"channel_id\":\"20\",\"type\":\"1\",\"user_coupon_id\":\"\"}")

    /**
     * A GET on chapter_comic with subscribe=true buys that chapter for the token's account.
     */
    private fun buy(token: String, bookId: Int, chapterId: Int) =
            call("GET", "chapter_comic?book_id=$bookId&chapter_id=$chapterId&subscribe=true", token)

    /**
     * The cast throws ClassCastException if the list's adapter is not a BaseQuickAdapter.
     */
    private fun <T> adapterOf(list: RecyclerView): BaseQuickAdapter<*, *> = list.adapter as BaseQuickAdapter<*, *>

    /**
     * The explicit 1080x1920 measure and layout give the list a real size, so the row at the
     * scrolled-to position is bound, which is what makes the adapter load its next page.
     */
    private fun scrollToEnd(list: RecyclerView) {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Runs the posted scroll before the layout pass.
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Lets the next-page request finish and its rows be added before the caller asserts.
        idle()
    }

    @Test
    fun rechargeRecordsPagedByLastOrderIdAndRefreshed() {
        login("13800000001")
        val token = token("13800000001")
        // This creates 25 orders with fees "1" to "25", so the newest one has fee "25".
        repeat(25) { order(token, "${it + 1}") }
        val activity = Robolectric.buildActivity(PaymentActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.payment_list)
        val adapter = adapterOf<Order>(list)
        // A page holds 20 orders, so orders 25 down to 6 fill it.
        assertEquals("first page", 20, adapter.data.size)
        assertEquals("newest first", "25", (adapter.data[0] as Order).orderFee)

        scrollToEnd(list)
        // The second page, requested after the last order id shown, adds the remaining five, and
        // order "1" ends up at index 24.
        assertEquals("next page after the last order id", 25, adapter.data.size)
        assertEquals("1", (adapter.data[24] as Order).orderFee)

        order(token, "99")
        ScreenTestSupport.pullToRefresh(activity.findViewById(R.id.payment_refresh))
        idle()
        // A refresh replaces the list with a new first page of 20 instead of appending to it, and
        // the new order "99" comes first.
        assertEquals(20, adapter.data.size)
        assertEquals("99", (adapter.data[0] as Order).orderFee)
    }

    @Test
    fun noRechargeShowsTheEmptyState() {
        // The test expects this account to have no recharge orders, so the empty state shows.
        login("13800000002")
        val activity = Robolectric.buildActivity(PaymentActivity::class.java).setup().get()
        idle()
        assertEquals(0, adapterOf<Order>(activity.findViewById(R.id.payment_list)).data.size)
        val hint = activity.findViewById<TextView>(R.id.state_view_hint)
        assertTrue(hint.isShown)
        // The empty state's hint view is expected to show this text.
        assertEquals("暂无充值记录", hint.text.toString())
        assertTrue(activity.findViewById<View>(R.id.state_view_image).isShown)
    }

    @Test
    fun subscriptionRecordsOpenOneBooksChapterSubscriptions() {
        login("13800000001")
        val token = token("13800000001")
        buy(token, 10001, 10001004)
        buy(token, 10001, 10001005)
        // Three purchases across two books, two of them in book 10001, are expected to collapse
        // into one entry per book.
        buy(token, 10002, 10002005)
        val activity = Robolectric.buildActivity(SubscribeRecordActivity::class.java).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.subscribe_record_list)
        val adapter = adapterOf<ConsumeRecord>(list)
        assertEquals("one entry a book", 2, adapter.data.size)
        val first = adapter.data[0] as ConsumeRecord
        assertEquals("青竹剑歌", first.book!!.name)

        // a tap opens that book's chapter subscriptions
        val second = adapter.data.indexOfFirst { (it as ConsumeRecord).book!!.id == 10001 }
        list.scrollToPosition(second)
        idle()
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the scroll
        // and idle above are needed before the !!.
        val holder = list.findViewHolderForAdapterPosition(second)!!
        // The adapter's item click listener is registered as an OnItemTouchListener in
        // RecyclerView's private list, so reflection reads that list to reach it; single() fails
        // if there is not exactly one.
        val onItem = list.javaClass.getDeclaredField("mOnItemTouchListeners").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val listener = (onItem.get(list) as List<RecyclerView.OnItemTouchListener>)
                .filterIsInstance<com.chad.library.adapter.base.listener.OnItemClickListener>().single()
        // Calls the listener's click handling directly with the adapter, the row view and its
        // position.
        listener.onSimpleItemClick(adapter, holder.itemView, second)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(RecordActivity::class.java.name, next.component!!.className)
        // The detail screen opens with recordType 3, the same value
        // chapterSubscriptionsPageOnAfterTheLastRecord uses to open this list directly.
        assertEquals(3, next.getIntExtra("recordType", -1))

        val detail = Robolectric.buildActivity(RecordActivity::class.java, next).setup().get()
        idle()
        // The trailing space is part of the expected title.
        assertEquals("章节订阅记录 ", detail.supportActionBar!!.title.toString())
        val sections = adapterOf<RecordSectionItem>(detail.findViewById(R.id.record_list)).data
                .map { it as RecordSectionItem }
        assertTrue("a month header first", sections[0].isHeader)
        assertEquals("本月", sections[0].header)
        val chapters = sections.filter { !it.isHeader }.map { (it.t as CostDetail).chapterTitle }
        // Only book 10001's two purchases are listed, newest first: chapter 5 was bought after
        // chapter 4.
        assertEquals(listOf("第5话", "第4话"), chapters)
    }

    @Test
    fun chapterSubscriptionsPageOnAfterTheLastRecord() {
        server.stop()
        // Port 0 lets the server pick a free port. The seed is copied with book 10001 changed to
        // 24 chapters at price 10, and every other book is left as it was.
        server = StubServer.start(0, StubServer.loadSeed().let { seed ->
            seed.copy(books = seed.books.map { if (it.id == 10001) it.copy(chapters = 24, price = 10) else it })
        })
        // Points the app at the new server before logging in, so the login and the purchases below
        // go to it.
        ScreenTestSupport.connect(server)
        login("13800000001")
        val token = token("13800000001")
        (4..24).forEach { buy(token, 10001, 10001000 + it) }
        val detail = Robolectric.buildActivity(RecordActivity::class.java, Intent(app, RecordActivity::class.java)
                .putExtra("recordType", 3).putExtra("bookId", "10001")).setup().get()
        idle()
        val list = detail.findViewById<RecyclerView>(R.id.record_list)
        // The lambda re-reads the adapter on every call, so it sees rows added by a later page.
        val chapters = { adapterOf<RecordSectionItem>(list).data.map { it as RecordSectionItem }
                .filter { !it.isHeader }.map { (it.t as CostDetail).chapterTitle } }
        assertEquals(20, chapters().size)
        scrollToEnd(list)
        // 20 rows on the first page, plus the one record left, gives 21.
        assertEquals(21, chapters().size)
        // The oldest purchase, chapter 4, comes last.
        assertEquals("第4话", chapters().last())
    }

    @Test
    fun rewardRecords() {
        login("13800000001")
        val activity = Robolectric.buildActivity(RecordActivity::class.java,
                Intent(app, RecordActivity::class.java).putExtra("recordType", 2)).setup().get()
        idle()
        assertEquals("打赏记录 ", activity.supportActionBar!!.title.toString())
        val items = adapterOf<RecordSectionItem>(activity.findViewById(R.id.record_list)).data
                .map { it as RecordSectionItem }.filter { !it.isHeader }
        // The test expects the seed to already hold rewards for this account, because this test
        // creates none.
        assertTrue(items.isNotEmpty())
        val reward = items[0].t as Reward
        assertTrue(reward.bookName.isNotEmpty())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.record_list).visibility)
    }
}
