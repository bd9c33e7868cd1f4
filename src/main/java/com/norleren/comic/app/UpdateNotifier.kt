package com.norleren.comic.app

import a.a.d.e_2
import com.norleren.comic.domain.model.UpdateInfo

internal class UpdateNotifier(private val activity: MainActivity) : e_2<UpdateInfo> {
    override fun a(update: UpdateInfo) {
        activity.runOnUiThread { MainActivity.showUpdateDialog(activity, update) }
    }
}
