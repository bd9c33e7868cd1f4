package com.norleren.comic.app

import android.text.format.DateUtils
import a.a.d.h

internal object NotTodayFilter : h<Long> {
    override fun a_(t: Long): Boolean = !DateUtils.isToday(t)
}
