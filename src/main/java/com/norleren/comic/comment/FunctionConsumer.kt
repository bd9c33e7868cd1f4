package com.norleren.comic.comment

import a.a.d.e_2

/**
 * Adapts a Kotlin lambda to e_2, passing each value, including null, straight through.
 */
class FunctionConsumer(
    private val function: (Any?) -> Unit
) : e_2<Any?> {
    override fun a(t: Any?) {
        function.invoke(t)
    }
}
