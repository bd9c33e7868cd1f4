/*
 * Runs the app's background jobs against a local StubServer. setUp connects the app providers to
 * the server and registers AppJobCreator with a newly created JobManager; tearDown cancels all
 * requests before stopping the server. Scheduling is checked through the requests JobManager
 * stores. Running goes through runJob, which builds the job for a tag and calls its protected
 * onRunJob by reflection. The sync tests set up local and server state through the same providers
 * the screens use, then read both the local cache and the server to see what the job moved.
 */
package com.norleren.comic.app.job

import com.norleren.comic.app.component.ScreenTestSupport

import android.app.Application
import android.os.Bundle
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.presentation.bookshelf.BookShelfFactory
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.StubServer

/**
 * The shelf sync job (app-core job 15). JobManager schedules under Robolectric, but it cannot run a
 * job here (no JobScheduler service), so the job that AppJobCreator builds for the tag is run
 * through its own onRunJob, as JobManager would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookshelfSyncJobTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.start(0)
        ScreenTestSupport.connect(server)
        // JobManager.instance(), used by the scheduler and by tearDown, needs this create call to
        // have happened first.
        JobManager.create(RuntimeEnvironment.getApplication()).addJobCreator(AppJobCreator())
    }

    @After
    fun tearDown() {
        // Cancelling every request before the server stops keeps scheduled jobs from outliving the
        // test.
        JobManager.instance().cancelAll()
        server.stop()
    }

    private fun runJob(tag: String): Job.Result {
        // The !! fails at once if AppJobCreator builds no job for the tag.
        val job = AppJobCreator().create(tag)!!
        // setExact(1L) gives the request the timing that build() requires; the request itself is
        // never scheduled here.
        val request = JobRequest.Builder(tag).setExact(1L).build()
        // Job.Params has no public constructor, so reflection builds one from the request and an
        // empty Bundle.
        val params = Job.Params::class.java.getDeclaredConstructor(JobRequest::class.java, Bundle::class.java)
            .apply { isAccessible = true }.newInstance(request, Bundle())
        // onRunJob is protected, so reflection opens it, and its Result is returned unchanged for
        // the tests to compare.
        val onRunJob = Job::class.java.getDeclaredMethod("onRunJob", Job.Params::class.java).apply { isAccessible = true }
        return onRunJob.invoke(job, params) as Job.Result
    }

    private fun cache() = AppProviders.getSecondaryService().factory.cache

    @Test
    fun scheduleBookshelfSyncKeepsOneRequestForItsTag() {
        // Two calls in a row must still leave a single stored request for the tag, so scheduling
        // again replaces or skips rather than adding.
        JobScheduler.scheduleBookshelfSync()
        JobScheduler.scheduleBookshelfSync()
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("bookshelf_sync_job").size)
    }

    @Test
    fun loggedInUploadsAddedAndDeletedBooksAndSavesTheServerShelf() {
        // Signing up gives the job an account to sync; the logged-out test shows the job doing
        // nothing without one.
        AppProviders.getAuthRepository().signUp(PHONE, PASSWORD, "device-1").blockingGet()
        // The screens' own calls: the push dialog's add (book 10002, 10003) and the shelf's delete (book 10003).
        val shelf = BookShelfFactory.createAddToShelfViewModel(AppProviders.getPrimaryService()).bookCase
        shelf.addToShelf(10002).blockingAwait()
        shelf.addToShelf(10003).blockingAwait()
        shelf.deleteBooks(listOf(10003)).blockingAwait()
        // Deleting a book that was added keeps its id in the cache's deleted list, so the job can
        // send the removal.
        assertArrayEquals(intArrayOf(10003), cache().getDeletedIds())

        assertEquals(Job.Result.SUCCESS, runJob("bookshelf_sync_job"))

        // Seed shelf of this account is [10001, 10003]: 10002 is added, 10003 removed (an empty sync reads it back).
        val remote = AppProviders.getSecondaryService().factory.remote.syncBookshelf(intArrayOf(), intArrayOf())
            .blockingGet().map { it.id }.sorted()
        assertEquals(listOf(10001, 10002), remote)
        assertEquals(listOf(10001, 10002), cache().getFavoriteIds().sorted())
        // An empty deleted list after success shows the job clears pending deletions once the
        // server has taken them.
        assertEquals(0, cache().getDeletedIds().size)
    }

    @Test
    fun loggedOutDoesNothingAndSucceeds() {
        // There is no sign-up here, so the job has no account and must leave the locally added
        // book as it is.
        AppProviders.getPrimaryService().addToShelf(10002).blockingAwait()
        assertEquals(Job.Result.SUCCESS, runJob("bookshelf_sync_job"))
        assertArrayEquals(intArrayOf(10002), cache().getFavoriteIds())
    }

    @Test
    fun failedUploadFailsTheJobAndKeepsTheLocalShelf() {
        AppProviders.getAuthRepository().signUp(PHONE, PASSWORD, "device-1").blockingGet()
        AppProviders.getPrimaryService().addToShelf(10002).blockingAwait()
        // Stopping the server before the run makes the upload fail.
        server.stop()
        assertEquals(Job.Result.FAILURE, runJob("bookshelf_sync_job"))
        // After the failed run the book is still on the local shelf, so nothing local is
        // discarded.
        assertTrue(cache().getFavoriteIds().contains(10002))
    }

    @Test
    fun userInfoSyncSavesTheServersUser() {
        AppProviders.getAuthRepository().signUp(PHONE, PASSWORD, "device-1").blockingGet()
        val account = AppProviders.getAccountProvider()
        // Changed on the server only; the job brings it into the local session.
        account.factory.remote.updateNickname("同步后").blockingGet()
        // Before the job runs, the local session still holds the name given at sign-up.
        assertEquals("漫画读者", account.getCurrentUser().blockingFirst().name)

        assertEquals(Job.Result.SUCCESS, runJob("user_info_sync"))
        assertEquals("同步后", account.getCurrentUser().blockingFirst().name)
    }

    private companion object {
        const val PHONE = "13800000001"
        const val PASSWORD = "123456"
    }
}
