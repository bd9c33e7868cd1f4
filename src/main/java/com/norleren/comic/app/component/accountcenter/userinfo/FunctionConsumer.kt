/*
 * Adapts a Kotlin lambda to RxJava's Consumer by handing each accepted value to it.
 */
package com.norleren.comic.app.component.accountcenter.userinfo

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val callback: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}
