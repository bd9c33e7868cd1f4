/*
 * Fetches the logged-in user's info from the remote service and saves it through UserSaveConsumer,
 * blocking the job thread until this is done. A failed fetch returns RESCHEDULE so the job runs
 * again. A logged-out user ends the job with success.
 */
package com.norleren.comic.app.job

import com.norleren.comic.app.provider.AppProviders
import com.norleren.comic.data.UserSaveConsumer
import io.reactivex.schedulers.Schedulers
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest

class UserInfoSyncJob : Job() {

    override fun onRunJob(params: Params) = if (post()) Result.SUCCESS else Result.RESCHEDULE

    private fun post(): Boolean {
        val accountProvider = AppProviders.getAccountProvider()
        if (accountProvider.isLoggedIn()) {
            // blocks until the update completes; a non-null value is the error that ended it
            val error = accountProvider.factory.remote.fetchUserInfo()
                .subscribeOn(Schedulers.io())
                .doOnSuccess(UserSaveConsumer(accountProvider))
                .ignoreElement()
                .blockingGet()
            return error == null
        }
        return true
    }

    companion object {
        fun schedule() {
            // startNow asks the job library to run the request at once rather than wait for the
            // exact delay.
            JobRequest.Builder("user_info_sync")
                .setExact(1L)
                .startNow()
                .build()
                .schedule()
        }
    }
}
