package com.norleren.comic.comment

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to Consumer, passing each value, including null, straight through.
 */
class FunctionConsumer(
    private val function: (Any?) -> Unit
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
