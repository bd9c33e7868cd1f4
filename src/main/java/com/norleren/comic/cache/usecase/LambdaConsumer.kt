package com.norleren.comic.cache.usecase

import a.a.d.e_2

class LambdaConsumer(private val callback: (Any?) -> Any) : e_2<Any> {
    /**
     * Forwards the value as is, null included, and drops the callback's result.
     */
    override fun a(value: Any?) {
        callback(value)
    }
}
