package com.norleren.comic.presentation.data

import com.norleren.comic.rx.ViewState

/** The screens' name for rx.ViewState (ranking, comments): a state with data or a message. */
typealias Resource<T> = ViewState<T>
