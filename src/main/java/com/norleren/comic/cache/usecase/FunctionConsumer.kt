package com.norleren.comic.cache.usecase

import a.a.d.e_2

class FunctionConsumer(private val callback: (Any?) -> Any) : e_2<Any> {

    /**
     * The value is passed on unchanged, null included; the callback's result is discarded.
     */
    override fun a(value: Any?) {
        callback(value)
    }
}
