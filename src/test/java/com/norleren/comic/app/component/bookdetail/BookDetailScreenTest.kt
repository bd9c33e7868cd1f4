/*
 * Opens BookDetailActivity through its start helper or through a navigation link and checks it
 * against a server started before each test and stopped after it. The screen's list is a
 * BookDetailAdapter holding one flat data list: the chapter grid's CatalogItems, then the
 * CommentItems, then the recommendation BookGridItems under a TitleItem. Expected values are read
 * back through RepositoryProvider use cases, so they follow the server's data and are not
 * hard-coded. open() captures the intent that start fires from a host activity and builds the
 * screen from it. To act on a row, a test adds the adapter's headerLayoutCount to the data index
 * and scrolls there before using ScreenTestSupport.row or tap.
 */
package com.norleren.comic.app.component.bookdetail

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.ScreenTestSupport
import com.norleren.comic.app.component.ScreenTestSupport.idle
import com.norleren.comic.app.component.authorization.LoginActivity
import com.norleren.comic.app.component.bookdetail.index.BookIndexActivity
import com.norleren.comic.app.component.comment.CommentActivity
import com.norleren.comic.app.component.reader.ReaderActivity
import com.norleren.comic.app.view.CommonHintDialog
import com.norleren.comic.app.view.ShareDialog
import com.norleren.comic.app.di.provider.RepositoryProvider
import com.norleren.comic.domain.model.Book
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/**
 * Book detail opened by BookDetailActivity.start and by its link, against the stand-in server:
 * cover and intro, the chapter grid, the comments block and the recommendations; its actions.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookDetailScreenTest {
    /**
     * A fresh server is started before each test, which is why this is lateinit and not set at
     * construction.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = ScreenTestSupport.startServer()
    }

    /**
     * Stops the server after every test, so the next one starts from the seed again.
     */
    @After
    fun tearDown() = ScreenTestSupport.stopServer(server)

    @Test
    fun showsTheBookItsChapterGridCommentsAndRecommendations() {
        val activity = open(10001)
        val book = bookOnServer(10001)

        assertEquals(book.name, activity.findViewById<TextView>(R.id.book_detail_name).text.toString())
        // The intro text is expected in the first child of the description container.
        assertEquals(book.intro, (activity.findViewById<android.view.ViewGroup>(R.id.book_detail_desc).getChildAt(0) as TextView).text.toString())
        assertEquals("免费试读", activity.findViewById<TextView>(R.id.book_detail_read).text.toString())
        val data = adapter(activity).data
        val chapters = data.filterIsInstance<BookDetailAdapter.CatalogItem>()
        // The grid must list the book's chapters in the same order as the repository returns them
        // with "ASC".
        assertEquals(RepositoryProvider.bookShelfCaseOwner().getChapters(10001, "ASC").blockingFirst().map { it.chapterId },
                chapters.map { it.chapter.chapterId })
        // each grid cell shows its chapter's number
        val list = activity.findViewById<RecyclerView>(R.id.detail_item_catalog_list)
        // The first two cells are expected to show 1 and 2.
        assertEquals("1", ScreenTestSupport.row(list, 0).findViewById<TextView>(R.id.tv).text.toString())
        assertEquals("2", ScreenTestSupport.row(list, 1).findViewById<TextView>(R.id.tv).text.toString())
        // the comments block follows the grid: newest first, the heading on the first, "all" on the last
        val comments = data.filterIsInstance<BookDetailAdapter.CommentItem>()
        // The book is expected to have two comments, listed newest first.
        assertEquals(listOf("等更新中", "画风太好看了！"), comments.map { it.info.content })
        assertTrue(comments.first().titleVisible)
        assertTrue(comments.last().showAll)
        // The first comment's index equals the number of chapter items, so the comments come
        // straight after the grid; with 10 chapters, for example, the first comment would sit at
        // index 10.
        assertEquals(chapters.size, data.indexOf(comments.first()))
        // then the recommendations under their heading
        val recommended = data.filterIsInstance<BookDetailAdapter.BookGridItem>()
        assertTrue(recommended.isNotEmpty())
        assertTrue(data.any { it is BookDetailAdapter.TitleItem && it.title == "其他人都在看" })
        // The recommendations come after the last comment.
        assertTrue(data.indexOf(recommended.first()) > data.indexOf(comments.last()))
    }

    @Test
    fun aBookWithoutCommentsShowsTheEmptyBlockWithItsWriteButton() {
        // A book without comments gets one CommentItem flagged empty, with no "all" link.
        val activity = open(10002)
        val comments = adapter(activity).data.filterIsInstance<BookDetailAdapter.CommentItem>()
        assertEquals(1, comments.size)
        assertTrue(comments[0].empty)
        assertFalse(comments[0].showAll)
    }

    @Test
    fun aLinkOpensTheDetailOfTheBookInItsPath() {
        val link = Intent("elritix.intent.action.NAVIGATION", Uri.parse("elritix://navigator/book/10003"))
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)
        // The custom action and the elritix scheme must resolve through the manifest's intent
        // filter to BookDetailActivity.
        assertEquals(BookDetailActivity::class.java.name, resolved.activityInfo.name)

        link.setClassName(RuntimeEnvironment.getApplication(), resolved.activityInfo.name)
        // The screen is built from the link itself, with its component set to the resolved class,
        // so the book id has to come from the link's path.
        val activity = Robolectric.buildActivity(BookDetailActivity::class.java, link).setup().get()
        idle()
        assertEquals(bookOnServer(10003).name, activity.findViewById<TextView>(R.id.book_detail_name).text.toString())
    }

    @Test
    fun addToBookshelfMarksTheButtonAndKeepsTheBook() {
        val activity = open(10001)
        val add = activity.findViewById<TextView>(R.id.book_detail_add)
        add.performClick()
        idle()

        // After adding, the button shows the in-shelf label and is disabled, so the book cannot be
        // added twice.
        assertEquals("已在书架", add.text.toString())
        assertFalse(add.isEnabled)
        assertEquals("已加入到书架", ShadowToast.getTextOfLatestToast())
        // The book must also be kept in the favorites and not only shown as added.
        assertTrue(RepositoryProvider.bookUseCaseOwner().getFavorites().blockingGet().any { it.id == 10001 })
    }

    @Test
    fun aShelfBookWithAutoSubscribeShowsTheButtonAsDone() {
        open(10001).findViewById<TextView>(R.id.book_detail_add).performClick()
        idle()
        // The shelf add happens on one screen; a second screen is opened after auto-subscribe is
        // turned on, to check what it shows from the saved state.
        com.norleren.comic.app.provider.AppProviders.getSecondaryService().setAutoSubscribe(10001, true)
        val add = open(10001).findViewById<TextView>(R.id.book_detail_add)
        assertEquals("已在书架", add.text.toString())
        assertFalse(add.isEnabled)
    }

    @Test
    fun likeOnTheCommentsBlockCountsOnTheServer() {
        // Liking needs a signed-in user.
        ScreenTestSupport.login()
        val activity = open(10001)
        val list = activity.findViewById<RecyclerView>(R.id.detail_item_catalog_list)
        val data = adapter(activity).data
        val item = data.filterIsInstance<BookDetailAdapter.CommentItem>().first()
        val before = item.info.likes
        // Adapter positions count the header views first, so the data index is shifted by
        // headerLayoutCount.
        val position = data.indexOf(item) + adapter(activity).headerLayoutCount
        // The row must be bound before row() can find it.
        list.scrollToPosition(position)
        idle()

        ScreenTestSupport.tap(list, ScreenTestSupport.row(list, position).findViewById(R.id.comment_item_like))

        // The like changes the same info object that the adapter holds, so the item read earlier
        // shows the new state.
        assertTrue(item.info.liked)
        assertEquals(before + 1, item.info.likes)
        // Reads the comment back from the server to check that the count was saved there, not only
        // on screen.
        val onServer = RepositoryProvider.commentCaseOwner().getComments(10001, 0, 0).blockingGet()
                .first { it.commentId == item.info.commentId }
        assertEquals(before + 1, onServer.likes)
    }

    @Test
    fun writeOpensTheCommentDialogOrLoginAndAllOpensAllComments() {
        val activity = open(10001)
        val list = activity.findViewById<RecyclerView>(R.id.detail_item_catalog_list)
        val data = adapter(activity).data
        // The last comment item is the one that holds the write and "all" buttons.
        val last = data.indexOf(data.filterIsInstance<BookDetailAdapter.CommentItem>().last()) + adapter(activity).headerLayoutCount
        list.scrollToPosition(last)
        idle()

        // signed out: writing asks for the login first
        ScreenTestSupport.tap(list, ScreenTestSupport.row(list, last).findViewById(R.id.comment_item_edit))
        // Signed out, the write button is expected to start the login screen.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        ScreenTestSupport.tap(list, ScreenTestSupport.row(list, last).findViewById(R.id.comment_item_show_all))
        val all = shadowOf(activity).nextStartedActivity
        assertEquals(CommentActivity::class.java.name, all.component!!.className)
        // The "all" link passes the whole Book as a serializable extra named "book".
        assertEquals(10001, (all.getSerializableExtra("book") as Book).bookId)

        ScreenTestSupport.login()
        // Once signed in, the same button is expected to show the comment edit dialog instead of
        // starting the login screen.
        ScreenTestSupport.tap(list, ScreenTestSupport.row(list, last).findViewById(R.id.comment_item_edit))
        assertTrue(ShadowDialog.getLatestDialog() is CommentEditDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun readAndCatalogOpenTheReaderAndTheChapterIndexOfTheBook() {
        val activity = open(10001)
        activity.findViewById<View>(R.id.book_detail_read).performClick()
        idle()
        val read = shadowOf(activity).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, read.component!!.className)
        // The reader gets the book id as an int extra named "book_id".
        assertEquals(10001, read.getIntExtra("book_id", -1))

        activity.findViewById<View>(R.id.book_detail_catalog).performClick()
        idle()
        assertEquals(BookIndexActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun shareOpensTheShareDialogAndDownloadAsksSignedOutReadersToLogIn() {
        val activity = open(10001)
        activity.findViewById<View>(R.id.book_detail_share).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is ShareDialog)
        // the shared link: the book's page under the default H5 address
        val link = ShareDialog::class.java.getDeclaredField("url").apply { isAccessible = true }.get(ShadowDialog.getLatestDialog())
        // The book id goes into the path under the default base URL, so book 10001 gives
        // "h5/book/10001.html".
        assertEquals(config.AppConfig.DEFAULT_BASE_URL + "h5/book/10001.html", link)
        // The share dialog is closed before the download tap, so the next dialog check is not made
        // while it is still open.
        ShadowDialog.getLatestDialog().dismiss()

        activity.findViewById<View>(R.id.book_detail_download).performClick()
        idle()
        // Signed out, the download button is expected to show a hint dialog.
        assertTrue(ShadowDialog.getLatestDialog() is CommonHintDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * start is called from a host activity, and the intent it fires is taken from the host's
     * started activities, so the screen is built from exactly the intent start makes.
     */
    private fun open(bookId: Int): BookDetailActivity {
        val host = ScreenTestSupport.host()
        BookDetailActivity.start(host, bookId)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(BookDetailActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * The cast throws ClassCastException if the list's adapter is not a BookDetailAdapter.
     */
    private fun adapter(activity: BookDetailActivity) =
        activity.findViewById<RecyclerView>(R.id.detail_item_catalog_list).adapter as BookDetailAdapter

    /**
     * Reads the book as the app's repository gets it from the server, so the expected name and
     * intro follow the server's data.
     */
    private fun bookOnServer(id: Int): Book = RepositoryProvider.bookShelfCaseOwner().getChapterDetail(id).blockingFirst().book
}
