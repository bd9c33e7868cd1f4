package com.norleren.comic.rx

/**
 * The secondary constructors pick the state: no argument means LOADING, data means SUCCESS, a
 * message means ERROR.
 */
class ViewState<T>(@JvmField val state: LoadState, @JvmField val data: T?, @JvmField val message: String?) {

    constructor() : this(LoadState.LOADING, null, null)

    constructor(data: T) : this(LoadState.SUCCESS, data, null)

    constructor(message: String) : this(LoadState.ERROR, null, message)

    // Java reads the fields (state.state) or these getters (state.getState()); both forms are used.
    fun getState(): LoadState = state

    fun getData(): T? = data

    fun getMessage(): String? = message
}
