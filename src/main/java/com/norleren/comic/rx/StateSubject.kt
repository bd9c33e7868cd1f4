package com.norleren.comic.rx

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Before the first emit, value falls back to this constructor argument, which may be null.
 */
class StateSubject<T : Any>(private var initialValue: T? = null) {
    private val mFiled: BehaviorSubject<T>;

    init {
        mFiled = BehaviorSubject.create<T>()
    }

    val value: T?
        get() = mFiled.value ?: initialValue

    fun emit(value: T) {
        mFiled.onNext(value)
    }

    /**
     * Expose the hidden Observable
     */
    fun asObservable(): Observable<T> = mFiled.hide()
}
