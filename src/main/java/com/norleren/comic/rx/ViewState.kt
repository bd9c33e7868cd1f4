package com.norleren.comic.rx

/**
 * The secondary constructors pick the state: no argument means LOADING, data means SUCCESS, a
 * message means ERROR.
 */
class ViewState<T>(@JvmField val state: LoadState, @JvmField val data: T?, @JvmField val message: String?) {

    constructor() : this(LoadState.LOADING, null, null)

    constructor(data: T) : this(LoadState.SUCCESS, data, null)

    constructor(message: String) : this(LoadState.ERROR, null, message)

    // Java callers read it both ways: the fields above and these getters (h-main, merging the screens)
    fun getState(): LoadState = state
    fun getData(): T? = data
    fun getMessage(): String? = message
}
