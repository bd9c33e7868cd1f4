/*
 * Sends the local favorite and deleted book ids to the remote bookshelf sync, then applies the
 * response to local storage through two consumers. The job does work only for a logged-in user. A
 * logged-out user counts as success, and a sync error returns FAILURE with no retry.
 */
package com.norleren.comic.app.job

import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.data.ClearCacheConsumer
import com.norleren.comic.data.SaveChaptersConsumer
import io.reactivex.schedulers.Schedulers
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest

class BookshelfSyncJob : Job() {

    override fun onRunJob(params: Job.Params) = if (post()) Result.SUCCESS else Result.FAILURE

    private fun post(): Boolean {
        val repository = AppProviders.getSecondaryService()
        val accountProvider = AppProviders.getAccountProvider()
        if (accountProvider.isLoggedIn()) {
            val bookIds = repository.factory.cache.getFavoriteIds()
            val deletedBookIds = repository.factory.cache.getDeletedIds()
            // blocks until the sync completes; a non-null value is the error that ended it
            val error = repository.factory.remote.syncBookshelf(bookIds, deletedBookIds)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(ClearCacheConsumer(repository))
                .doOnSuccess(SaveChaptersConsumer(repository))
                .ignoreElement()
                .blockingGet()
            return error == null
        }
        return true
    }

    companion object {
        @JvmStatic
        fun schedule() {
            // With setUpdateCurrent, a new request under this tag replaces a pending one, and
            // setExact(1L) asks for a run about 1 ms later.
            val builder = JobRequest.Builder("bookshelf_sync_job").setExact(1L)
            builder.setUpdateCurrent(true)
            builder.build().schedule()
        }
    }
}
