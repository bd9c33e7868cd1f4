/*
 * Exercises the store tab of MainActivity end to end with Robolectric, against a StubServer seeded
 * with three navigation entries. setUp points AppConfig at the server, initialises configuration,
 * and makes RxJava's io scheduler run work in place, so loads finish within the looper idles.
 * Helpers find the tab by its pager tag, pick a child page by type, lay lists out 1080 px wide so
 * rows exist, collect TextView text and pop started intents. The tests cover the pager and search
 * menu, boutique paging and taps, banners and navigation icons, recent reading, results after a
 * view rebuild, pull to refresh and the home cache with the server stopped.
 */
package com.norleren.comic.app.component.bookrecommend

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.norleren.comic.R
import com.norleren.comic.app.MainActivity
import com.norleren.comic.app.common.config.ConfigInitializer
import com.norleren.comic.app.component.ScreenTestSupport
import com.norleren.comic.app.component.bookdetail.BookDetailActivity
import com.norleren.comic.app.component.bookrecommend.boutique.BoutiqueAdapter
import com.norleren.comic.app.component.bookrecommend.boutique.BoutiqueFragment
import com.norleren.comic.app.component.bookrecommend.bookstore.BookStoreFragment
import com.norleren.comic.app.component.bookrecommend.bookstore.adapter.StoreBookHolder
import com.norleren.comic.app.component.bookrecommend.bookstore.adapter.StoreNavigationAdapter
import com.norleren.comic.app.component.bookrecommend.bookstore.widget.BannerView
import com.norleren.comic.app.component.bookrecommend.bookstore.widget.LimitChronometer
import com.norleren.comic.app.component.payment.PayActivity
import com.norleren.comic.app.component.ranking.RankingActivity
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.component.search.SearchActivity
import com.norleren.comic.app.provider.AppProviders
import config.AppConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.SeedNavigation
import stubs.server.StubServer

/**
 * The store tab as the main screen shows it, against the stand-in: its pages and search entry,
 * the boutique page, and the store home's banners, navigation, sections, refresh and cache.
 */
@RunWith(RobolectricTestRunner::class)
class StoreTabTest {
    private lateinit var server: StubServer
    /**
     * Set by the cache test, which stops the server itself, so tearDown does not stop it a second
     * time.
     */
    private var stopped = false
    private val app get() = RuntimeEnvironment.getApplication()

    /** Navigation icons whose addresses are the pay page, the ranking and a plain page. */
    private val navigation = listOf(
            SeedNavigation(1, "充值", "http://hai.comic-test.com/pay", ""),
            SeedNavigation(2, "排行", "http://hai.mh.comic-test.com/top", ""),
            SeedNavigation(3, "活动", "/h5/activity.html", ""))

    @Before
    fun setUp() {
        // The seed's navigation list is replaced by the three entries below, so icon taps have
        // known targets.
        server = StubServer.start(0, StubServer.loadSeed().copy(navigation = navigation))
        AppConfig.setApiBaseUrl(server.baseUrl)
        ConfigInitializer.init(app)
        // trampoline runs io work on the calling thread, so requests complete before the next idle
        // returns. tearDown's reset undoes this for other tests.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        if (!stopped) server.stop()
        RxJavaPlugins.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun startMain(): MainActivity {
        // setup() moves the activity through create, start, resume and visible, and the idle then
        // runs what the screen posted while loading.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        idle()
        return main
    }

    private fun storeTab(main: MainActivity) =
        main.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.main_home_pager}:1") as BookRecommendFragment

    /**
     * first throws when no child fragment has type T, so a bare call also asserts that the page
     * exists.
     */
    private inline fun <reified T : Fragment> page(main: MainActivity): T =
        storeTab(main).childFragmentManager.fragments.first { it is T } as T

    /**
     * A fixed 1080 px width and an exact height make the RecyclerView create and bind rows. The
     * 20000 px default is tall enough that rows far down are bound too.
     */
    private fun layout(view: View, height: Int = 20000) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, height)
    }

    /**
     * Collects every TextView's text under view, depth first; views that are neither text nor
     * groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun homeList(main: MainActivity): RecyclerView =
        page<BookStoreFragment>(main).view!!.findViewById<RecyclerView>(R.id.comic_store_recommends).also { layout(it) }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next started
     * screen, and null becomes a failed assertion.
     */
    private fun started(main: MainActivity): Intent = shadowOf(main).nextStartedActivity
        ?: throw AssertionError("nothing started")

    @Test
    fun tabHasTwoPagesAndASearchEntry() {
        val main = startMain()
        val root = storeTab(main).view!!
        val pager = root.findViewById<ViewPager>(R.id.recommend_pager)
        // Titles are compared in pager order: the boutique page first, then the recommendations.
        assertEquals(listOf("精品", "推荐"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() })
        assertEquals(2, root.findViewById<TabLayout>(R.id.recommend_type_tab).tabCount)
        // Both pages are alive (offscreen limit): the boutique and the store home.
        page<BoutiqueFragment>(main)
        page<BookStoreFragment>(main)

        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
        // Runs the menu item's action as a tap would, without needing the toolbar laid out.
        toolbar.menu.performIdentifierAction(R.id.recommend_search, 0)
        assertEquals(SearchActivity::class.java.name, started(main).component!!.className)
    }

    @Test
    fun boutiquePagesItsCoversAndACoverOpensTheReaderTheBannerItsLink() {
        val main = startMain()
        val list = page<BoutiqueFragment>(main).view!!.findViewById<RecyclerView>(R.id.boutique_list_view)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        // Page 1: four covers and the banner after the first row.
        val first = adapter.data.toList()
        // Four covers plus one banner entry.
        assertEquals(5, first.size)
        assertTrue(first[1] is BoutiqueAdapter.AdvertisingItem)

        // The footer comes into view: the next page (the fifth book) is asked for and appended.
        layout(list)
        idle()
        layout(list)
        idle()
        val covers = adapter.data.filterIsInstance<BoutiqueAdapter.ChoicenessItem>().map { it.choiceness.id }
        // The covers must be every seed book, ordered by vote count from highest, and the two
        // loads must not repeat any of them.
        assertEquals(StubServer.loadSeed().books.sortedByDescending { it.voteCount }.map { it.id }, covers)

        // The list is laid out again at screen height before tapping, so row 0 is a cover and row
        // 1 the banner entry, both on screen.
        layout(list, 1920)
        ScreenTestSupport.tap(list, ScreenTestSupport.row(list, 0))
        val reader = started(main)
        assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
        assertEquals(covers[0], reader.getIntExtra("book_id", 0))

        ScreenTestSupport.tap(list, ScreenTestSupport.row(list, 1))
        val link = started(main)
        assertEquals("elritix.intent.action.NAVIGATION", link.action)
        // The url parameter is the server base, with any trailing slash removed, followed by the
        // banner's path.
        assertEquals("${server.baseUrl.trimEnd('/')}/h5/welcome", link.data!!.getQueryParameter("url"))
    }

    /** Clicks the banner page showing item [index] of the banners. */
    private fun clickBanner(list: RecyclerView, index: Int) {
        val banner = ScreenTestSupport.row(list, 0).findViewById<BannerView>(R.id.comic_store_banner)
        val pages = (0 until banner.childCount).map { banner.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        // The literal is rounded down to a multiple of 3, so start + index modulo 3 equals index.
        // Scrolling there brings that banner page into view.
        val start = 1073741823 - 1073741823 % 3
        pages.scrollToPosition(start + index)
        // The pages list must be laid out after the scroll before findViewHolderForAdapterPosition
        // can return the holder.
        layout(pages, 400)
        pages.findViewHolderForAdapterPosition(start + index)!!.itemView.performClick()
        idle()
    }

    @Test
    fun storeHomeBannersAndNavigationIcons() {
        val main = startMain()
        val list = homeList(main)
        // A fresh install: a banner half as tall as wide, and no recent-reading bar.
        val header = ScreenTestSupport.row(list, 0)
        // 540 is half the 1080 px width that layout gives the list.
        assertEquals(540, header.findViewById<View>(R.id.comic_store_banner).height)
        assertEquals(View.GONE, header.findViewById<View>(R.id.comic_store_lately_group).visibility)
        // Banner 0 opens the book detail for 10001, while banner 2 opens a navigation link whose
        // path is link.
        clickBanner(list, 0)
        val detail = started(main)
        assertEquals(BookDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(10001, detail.getIntExtra("book_id", 0))

        clickBanner(list, 2)
        val link = started(main)
        assertEquals("elritix.intent.action.NAVIGATION", link.action)
        assertEquals("link", link.data!!.path!!.trim('/'))
        assertEquals("${server.baseUrl.trimEnd('/')}/h5/activity", link.data!!.getQueryParameter("url"))

        layout(list)
        // Only children whose holder is a NavigationViewHolder count, giving one icon per seeded
        // entry, in seed order.
        val icons = (0 until list.childCount).map { list.getChildAt(it) }
            .filter { list.getChildViewHolder(it) is StoreNavigationAdapter.NavigationViewHolder }
        assertEquals(3, icons.size)
        icons[0].performClick()
        assertEquals(PayActivity::class.java.name, started(main).component!!.className)
        icons[1].performClick()
        assertEquals(RankingActivity::class.java.name, started(main).component!!.className)
        // The third entry is a relative path, so its url is resolved against the server base. The
        // first two entries open native screens instead.
        icons[2].performClick()
        val page = started(main)
        assertEquals("elritix.intent.action.NAVIGATION", page.action)
        assertEquals("${server.baseUrl.trimEnd('/')}/h5/activity.html", page.data!!.getQueryParameter("url"))
    }

    @Test
    fun storeHomeShowsRecentReadingAndASectionBookOpensTheReader() {
        // What the reader records while book 10002 is read.
        val books = AppProviders.getPrimaryService()
        // blockingLast waits for the book to load, and saveProgress records chapter 10002003,
        // which the header then shows as recent reading.
        books.getBook2(10002).blockingLast()
        books.saveProgress(10002, 10002003, "第3话")

        val main = startMain()
        val list = homeList(main)
        val header = ScreenTestSupport.row(list, 0)
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.comic_store_lately_group).visibility)
        assertEquals("最近阅读: 青竹剑歌", header.findViewById<TextView>(R.id.comic_store_lately_read).text.toString())

        // Takes the first bound row with a StoreBookHolder. Its adapter position stays valid
        // across the relayout at 1920 px that follows.
        val book = (0 until list.childCount).map { list.getChildAt(it) }.first { list.getChildViewHolder(it) is StoreBookHolder }
        val position = list.getChildViewHolder(book).adapterPosition
        layout(list, 1920)
        // Scrolls so the row lies on screen at phone height before it is tapped.
        list.scrollToPosition(position)
        layout(list, 1920)
        ScreenTestSupport.tap(list, list.findViewHolderForAdapterPosition(position)!!.itemView)
        val reader = started(main)
        assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
        // The first section's first book.
        assertEquals(StubServer.loadSeed().recommends[0].books[0], reader.getIntExtra("book_id", 0))
    }

    @Test
    fun theStoreHomeStillTakesItsResultsAfterItsViewIsRebuilt() {
        val main = startMain()
        val tab = storeTab(main)
        // Detaching and reattaching the tab destroys and recreates its view hierarchy, including
        // the child pages' views.
        main.supportFragmentManager.beginTransaction().detach(tab).commitNow()
        main.supportFragmentManager.beginTransaction().attach(tab).commitNow()
        idle()
        val refresh = page<BookStoreFragment>(main).view!!.findViewById<SwipeRefreshLayout>(R.id.comic_store_refresh)
        ScreenTestSupport.pullToRefresh(refresh)
        idle()
        // The refresh indicator belongs to the rebuilt view. It turns off only if the reload's
        // result reaches that view rather than the discarded one.
        assertFalse(refresh.isRefreshing)
    }

    @Test
    fun pullToRefreshReloadsAndTheHomeIsServedFromItsCache() {
        val main = startMain()
        val fragment = page<BookStoreFragment>(main)
        val refresh = fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.comic_store_refresh)
        ScreenTestSupport.pullToRefresh(refresh)
        idle()
        assertFalse(refresh.isRefreshing)
        // Every seed section name must appear somewhere in the list's text.
        val sections = StubServer.loadSeed().recommends.map { it.name }
        assertTrue(texts(homeList(main)).containsAll(sections))
        // The limited-free section counts down to its end, two days after the stand-in's start.
        val list = homeList(main)
        // Exactly one bound row may have a visible chronometer; single fails otherwise.
        val timer = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<LimitChronometer>(R.id.store_item_title_chronometer) }
            .single { it.visibility == View.VISIBLE }
        idle()
        // With the end two days after the server's start, the short time since then leaves one day
        // and 23 hours.
        assertTrue(timer.text.toString(), timer.text.startsWith("01天23:"))

        // Within its time limit the home data comes from the cache: shown with the server gone.
        server.stop()
        stopped = true
        val again = startMain()
        val shown = texts(homeList(again))
        assertTrue("$sections in $shown", shown.containsAll(sections))
        // The three navigation icons come back from the cache along with the sections. homeList
        // lays the list out again on each call.
        assertEquals(3, (0 until homeList(again).childCount).map { homeList(again).getChildAt(it) }
            .count { homeList(again).getChildViewHolder(it) is StoreNavigationAdapter.NavigationViewHolder })
    }
}
