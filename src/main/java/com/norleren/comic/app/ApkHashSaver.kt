/*
 * Stores each received update's hash under the "apk_hash" preference key, writing asynchronously
 * through apply().
 */
package com.norleren.comic.app

import io.reactivex.functions.Consumer
import android.content.SharedPreferences
import com.norleren.comic.domain.model.UpdateInfo

internal class ApkHashSaver(private val pref: SharedPreferences) : Consumer<UpdateInfo> {
    override fun accept(update: UpdateInfo) {
        pref.edit().putString("apk_hash", update.hash).apply()
    }
}
