/*
 * Handles stream errors only by printing the throwable's stack trace.
 */
package com.norleren.comic.app

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
