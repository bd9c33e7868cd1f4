/*
 * Keeps the latest emitted value and replays it to each new subscriber. initialValue only backs
 * value until the first emit and is never sent to subscribers.
 */
package com.norleren.comic.rx

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class StateSubject<T : Any>(private var initialValue: T? = null) {
    private val subject = BehaviorSubject.create<T>()

    val value: T?
        get() = subject.value ?: initialValue

    fun emit(value: T) {
        subject.onNext(value)
    }

    /**
     * Expose the hidden Observable
     */
    fun asObservable(): Observable<T> = subject.hide()
}
