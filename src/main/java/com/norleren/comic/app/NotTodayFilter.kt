/*
 * Passes a millisecond timestamp only when it is not today.
 */
package com.norleren.comic.app

import android.text.format.DateUtils
import io.reactivex.functions.Predicate

internal object NotTodayFilter : Predicate<Long> {
    override fun test(t: Long): Boolean = !DateUtils.isToday(t)
}
