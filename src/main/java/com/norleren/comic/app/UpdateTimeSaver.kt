package com.norleren.comic.app

import a.a.d.e_2
import android.content.SharedPreferences

internal class UpdateTimeSaver(private val pref: SharedPreferences) : e_2<Any> {
    override fun a(t: Any) {
        pref.edit().putLong("update", System.currentTimeMillis()).apply()
    }
}
