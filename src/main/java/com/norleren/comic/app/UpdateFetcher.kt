/*
 * Ignores the timestamp and blocks on the activity's update check, so it must run off the main
 * thread.
 */
package com.norleren.comic.app

import io.reactivex.functions.Function
import com.norleren.comic.domain.model.UpdateInfo

internal class UpdateFetcher(private val activity: MainActivity) : Function<Long, UpdateInfo> {
    override fun apply(t: Long): UpdateInfo = activity.viewModel.systemCase.checkUpdate().blockingGet()
}
