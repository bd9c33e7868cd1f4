/*
 * Delivers each event only to current subscribers; anyone subscribing later misses earlier events.
 * Hiding stops callers casting back and emitting.
 */
package com.norleren.comic.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class EventSubject<T : Any> {
    private val subject = PublishSubject.create<T>()

    /**
     * Expose the hidden Observable
     */
    fun asObservable(): Observable<T> = subject.hide()

    fun emit(value: T) {
        subject.onNext(value)
    }
}
