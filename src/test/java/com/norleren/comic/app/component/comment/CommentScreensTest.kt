/*
 * Robolectric tests that drive CommentActivity and CommentEditDialog against a fresh StubServer
 * started for each test. The RxJava io scheduler is replaced with trampoline, so repository work
 * runs on the calling thread, and `idle()` then delivers the results to the views. Books and
 * comments are read and written through RepositoryProvider and AppProviders. This lets tests check
 * what the server stored as well as what the screen shows. The data the tests rely on: book 10001
 * starts with two comments (one on the book, one on a chapter), 10002 has none, and 10005 is
 * filled by a test.
 */
package com.norleren.comic.app.component.comment

import com.norleren.comic.app.component.ScreenTestSupport

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.norleren.comic.R
import com.norleren.comic.app.component.bookdetail.CommentEditDialog
import com.norleren.comic.app.di.provider.RepositoryProvider
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.domain.model.Book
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/**
 * All comments (CommentActivity with its header, type tabs and paged lists, likes) and the comment
 * dialog (5 to 500 characters), against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommentScreensTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // Replacing the io scheduler makes network calls finish before the next line runs.
        // `tearDown` resets it, so the hook does not leak into other test classes.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        server = StubServer.start(0)
        ScreenTestSupport.connect(server)
    }

    @After
    fun tearDown() {
        // The server is stopped before the scheduler hooks are reset.
        server.stop()
        RxJavaPlugins.reset()
    }

    @Test
    fun allCommentsShowHeaderTypeTabsAndTheFirstPage() {
        // The book is read through the repository, so its name is what the header should show.
        val book = book(10001)
        val activity = openAllComments(book)

        assertEquals(book.name, activity.findViewById<TextView>(R.id.comment_frag_title_bookname).text.toString())
        assertEquals("2条评论", activity.findViewById<TextView>(R.id.comment_frag_title_comment_count).text.toString())
        val tabs = activity.findViewById<TabLayout>(R.id.comment_all_tab)
        // The tab order fixes the type values: tab index 0 to 2 matches page type 0 to 2.
        assertEquals(listOf("全部", "书评", "章节说"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val list = activity.findViewById<RecyclerView>(R.id.comment_list_view)
        val adapter = list.adapter as CommentListAdapter
        // newest first
        assertEquals(listOf("等更新中", "画风太好看了！"), adapter.data.map { (it as com.norleren.comic.domain.model.Comment).content })
    }

    @Test
    fun eachTypeTabListsItsOwnComments() {
        val activity = openAllComments(book(10001))
        // Selecting the last tab and idling lets the pager create its pages. The assertion that
        // follows expects all three pages to exist at that point.
        activity.findViewById<TabLayout>(R.id.comment_all_tab).getTabAt(2)!!.select()
        idle()

        // Exactly one CommentFragment is expected. Its child fragments are the per-type pages, and
        // each page carries its type in the "type" argument.
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<CommentFragment>().single().childFragmentManager.fragments
                .filterIsInstance<CommentFragment2>()
        assertEquals(listOf(0, 1, 2), pages.map { it.arguments!!.getInt("type") }.sorted())
        fun shown(type: Int) = (pages.single { it.arguments!!.getInt("type") == type }.view!!
                .findViewById<RecyclerView>(R.id.comment_list_view).adapter as CommentListAdapter).data
                .map { (it as com.norleren.comic.domain.model.Comment).content }
        assertEquals(listOf("等更新中", "画风太好看了！"), shown(0))
        // 书评: the comments on the book; 章节说: those on a chapter
        assertEquals(listOf("画风太好看了！"), shown(1))
        assertEquals(listOf("等更新中"), shown(2))
    }

    @Test
    fun aBookWithoutCommentsShowsTheEmptyStatus() {
        val activity = openAllComments(book(10002))
        assertEquals("0条评论", activity.findViewById<TextView>(R.id.comment_frag_title_comment_count).text.toString())
        // The test reads status value 1 as the empty state that the layout takes when the book has
        // no comments.
        assertEquals(1, activity.findViewById<com.norleren.comic.app.widget.StatusLayout>(R.id.comment_list_status).getStatus())
    }

    @Test
    fun listsArePagedByTheLastCommentShown() {
        // Posting needs a signed-in user. Without one, the server refuses the post, as
        // `failedPostShowsTheServerMessageAndKeepsTheDialog` shows.
        login()
        val poster = RepositoryProvider.commentCaseOwner()
        // `blockingAwait` makes each post finish before the next, so comment 45 is the newest and
        // heads the list.
        for (i in 1..45) poster.postComment(10005, 0, "第${i}条评论内容").blockingAwait()
        val activity = openAllComments(book(10005))
        val list = activity.findViewById<RecyclerView>(R.id.comment_list_view)
        val adapter = list.adapter as CommentListAdapter
        // The first request returns a page of 40. The remaining 5 come only from the paged request
        // that follows.
        assertEquals(40, adapter.data.size)

        // reaching the end asks for the comments older than the last one shown
        list.scrollToPosition(adapter.itemCount - 1)
        idle()
        assertEquals(45, adapter.data.size)
        // Newest first, with the second page appended after the first: comments 45 down to 41 and
        // then 40 down to 1 form one descending run.
        assertEquals((45 downTo 1).map { "第${it}条评论内容" },
                adapter.data.map { (it as com.norleren.comic.domain.model.Comment).content })
    }

    @Test
    fun likeCountsOnceOnTheRowAndOnTheServer() {
        login()
        val activity = openAllComments(book(10001))
        val list = activity.findViewById<RecyclerView>(R.id.comment_list_view)
        // This keeps a reference to the adapter's own Comment object. The assertions after the tap
        // show that the like is written into that same object.
        val first = (list.adapter as CommentListAdapter).data[0] as com.norleren.comic.domain.model.Comment
        val before = first.likes

        // Child 0 is the first row because the list has not been scrolled.
        tap(list, list.getChildAt(0).findViewById(R.id.comment_item_like))
        idle()

        assertTrue(first.liked)
        assertEquals(before + 1, first.likes)
        assertEquals((before + 1).toString(), list.getChildAt(0).findViewById<TextView>(R.id.comment_item_like).text.toString())
        // The server copy is checked for exactly one extra like, so a tap that counted twice would
        // give `before + 2` and fail.
        val onServer = RepositoryProvider.commentCaseOwner().getComments(10001, 0, 0).blockingGet()
                .first { it.commentId == first.commentId }
        assertEquals(before + 1, onServer.likes)
    }

    @Test
    fun writeButtonOpensTheDialogForTheBook() {
        login()
        val activity = openAllComments(book(10001))
        activity.findViewById<View>(R.id.comment_list_issue).performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog() is CommentEditDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun commentOfFiveOrMoreCharactersIsPostedAndClosesTheDialog() {
        login()
        val dialog = openDialog(10001)
        // The input has spaces around seven characters of text, well above the five-character
        // minimum.
        dialog.findViewById<EditText>(R.id.comment_edit_input).setText("  这部漫画真好看  ")
        dialog.findViewById<View>(R.id.comment_edit_submit).performClick()
        idle()

        assertFalse(dialog.isShowing)
        assertEquals("发布成功,请等待审核", ShadowToast.getTextOfLatestToast())
        // The count is three: the two comments the book started with plus the new one.
        assertEquals(3, RepositoryProvider.commentCaseOwner().getCommentList(10001).blockingGet().count)
    }

    @Test
    fun commentUnderFiveCharactersIsNotSent() {
        login()
        val dialog = openDialog(10001)
        // This is two characters plus a trailing space, under five whether or not the space
        // counts, so nothing is posted and the count stays at two.
        dialog.findViewById<EditText>(R.id.comment_edit_input).setText("好看 ")
        dialog.findViewById<View>(R.id.comment_edit_submit).performClick()
        idle()

        assertTrue(dialog.isShowing)
        assertEquals("请输入内容后再提交, 内容不少于5个字", ShadowToast.getTextOfLatestToast())
        assertEquals(2, RepositoryProvider.commentCaseOwner().getCommentList(10001).blockingGet().count)
    }

    @Test
    fun inputIsCutAtFiveHundredCharacters() {
        val dialog = openDialog(10001)
        val input = dialog.findViewById<EditText>(R.id.comment_edit_input)
        input.setText("好".repeat(20))
        assertEquals("20/500", dialog.findViewById<TextView>(R.id.comment_edit_count).text.toString())
        // 520 characters are cut to 500, and the counter shows the kept length over 500.
        input.setText("好".repeat(520))
        assertEquals(500, input.text.length)
        assertEquals("500/500", dialog.findViewById<TextView>(R.id.comment_edit_count).text.toString())
    }

    @Test
    fun failedPostShowsTheServerMessageAndKeepsTheDialog() {
        val dialog = openDialog(10001)   // not signed in: the server refuses the post
        dialog.findViewById<EditText>(R.id.comment_edit_input).setText("这部漫画真好看")
        dialog.findViewById<View>(R.id.comment_edit_submit).performClick()
        idle()

        assertTrue(dialog.isShowing)
        // The submit button is enabled again after the failed call, so the same input can be sent
        // once more.
        assertTrue(dialog.findViewById<View>(R.id.comment_edit_submit).isEnabled)
        assertTrue(ShadowToast.getTextOfLatestToast().isNotBlank())
        assertEquals(2, RepositoryProvider.commentCaseOwner().getCommentList(10001).blockingGet().count)
    }

    /**
     * Takes the Book from the first emission of the chapter detail for that id.
     */
    private fun book(id: Int): Book = RepositoryProvider.bookShelfCaseOwner().getChapterDetail(id).blockingFirst().book

    private fun login() {
        // `blockingGet` makes the sign-up finish before any screen opens, so the screen sees the
        // signed-in session.
        AppProviders.getAuthRepository().signUp("13800000001", "123456", "test-device").blockingGet()
    }

    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * `CommentActivity.start` only records the intent on the host. The activity is then built from
     * that recorded intent, so the extras for the book reach it.
     */
    private fun openAllComments(book: Book): CommentActivity {
        val host = host()
        CommentActivity.start(host, book)
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(CommentActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun openDialog(bookId: Int): CommentEditDialog {
        // The dialog is shown by `start`. After idling, the latest dialog the shadow recorded is
        // taken to be this one.
        CommentEditDialog.start(host(), bookId)
        idle()
        return ShadowDialog.getLatestDialog() as CommentEditDialog
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A tap on [target] inside [list], as the list's touch listeners see it. */
    private fun tap(list: RecyclerView, target: View) {
        // The target's bounds are converted into the list's coordinates. A down event and then an
        // up event 10 ms later are sent at the centre, so the list's touch handling decides which
        // row and view were hit.
        val rect = android.graphics.Rect(0, 0, target.width, target.height)
        list.offsetDescendantRectToMyCoords(target, rect)
        val t = SystemClock.uptimeMillis()
        val x = rect.exactCenterX()
        val y = rect.exactCenterY()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
    }
}
