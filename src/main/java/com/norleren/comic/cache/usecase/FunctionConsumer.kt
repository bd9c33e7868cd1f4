/*
 * Adapts a Kotlin function to an Rx Consumer, discarding its result.
 */
package com.norleren.comic.cache.usecase

import io.reactivex.functions.Consumer

class FunctionConsumer(private val callback: (Any?) -> Any) : Consumer<Any> {

    override fun accept(value: Any?) {
        callback(value)
    }
}
