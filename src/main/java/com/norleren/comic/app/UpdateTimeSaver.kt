/*
 * Saves the current time under "update" for every item received, ignoring the item itself.
 */
package com.norleren.comic.app

import io.reactivex.functions.Consumer
import android.content.SharedPreferences

internal class UpdateTimeSaver(private val pref: SharedPreferences) : Consumer<Any> {
    override fun accept(t: Any) {
        pref.edit().putLong("update", System.currentTimeMillis()).apply()
    }
}
