/*
 * Adapts a Kotlin (Any) -> Any function to an RxJava Consumer and drops the function's return
 * value.
 */
package com.norleren.comic.book.chapter

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {
    override fun accept(event: Any) {
        function.invoke(event)
    }

}
