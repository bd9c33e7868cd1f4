/*
 * Shows the update dialog for each received update, posting it to the UI thread through the
 * activity.
 */
package com.norleren.comic.app

import io.reactivex.functions.Consumer
import com.norleren.comic.domain.model.UpdateInfo

internal class UpdateNotifier(private val activity: MainActivity) : Consumer<UpdateInfo> {
    override fun accept(update: UpdateInfo) {
        activity.runOnUiThread { MainActivity.showUpdateDialog(activity, update) }
    }
}
