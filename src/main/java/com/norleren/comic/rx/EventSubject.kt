package com.norleren.comic.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Unlike StateSubject, subscribers receive only values emitted after they subscribe.
 */
class EventSubject<T : Any> {
    private val mFiled = PublishSubject.create<T>()

    /**
     * Expose the hidden Observable
     */
    fun asObservable(): Observable<T> = mFiled.hide()

    fun emit(value: T) {
        mFiled.onNext(value)
    }
}
