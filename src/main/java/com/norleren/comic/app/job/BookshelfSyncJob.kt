package com.norleren.comic.app.job

import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.data.BookDataRepository
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest

class BookshelfSyncJob : Job() {

    override fun onRunJob(params: Job.Params) = if (post()) Result.SUCCESS else Result.FAILURE

    private fun post(): Boolean {
        val repository = AppProviders.getSecondaryService()
        val accountProvider = AppProviders.getAccountProvider()
        if (accountProvider.isCheckedIn()) {
            val bookIds = repository.factory.localDataStore.getBookIds()
            val deletedBookIds = repository.factory.localDataStore.getDeletedBookIds()
            // blocks until the sync completes; a non-null value is the error that ended it
            val error = repository.factory.remoteDataStore.syncBookshelf(bookIds, deletedBookIds)
                .a(repository.factory.schedulers().io())
                .a(BookDataRepository.ClearCacheConsumer(repository))
                .a(BookDataRepository.SaveChaptersConsumer(repository))
                .b()
                .a()
            return error == null
        }
        return true
    }

    companion object {
        @JvmStatic
        fun schedule() {
            val builder = JobRequest.Builder("bookshelf_sync_job").a(1L)
            builder.r = true
            builder.b().f()
        }
    }
}
