package com.norleren.comic.app

import a.a.d.e_2
import android.content.SharedPreferences
import com.norleren.comic.domain.model.UpdateInfo

internal class ApkHashSaver(private val pref: SharedPreferences) : e_2<UpdateInfo> {
    override fun a(update: UpdateInfo) {
        pref.edit().putString("apk_hash", update.hash).apply()
    }
}
