/*
 * Gives callers one place to schedule the user info and bookshelf sync jobs.
 */
package com.norleren.comic.app.job

object JobScheduler {

    @JvmStatic
    fun scheduleUserInfoSync() {
        UserInfoSyncJob.schedule()
    }

    @JvmStatic
    fun scheduleBookshelfSync() {
        BookshelfSyncJob.schedule()
    }
}
