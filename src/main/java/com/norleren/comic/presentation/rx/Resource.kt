package com.norleren.comic.presentation.rx

import com.norleren.comic.rx.ViewState

/** The search view models' name for rx.ViewState: a state (loading, success, error) with data or a message. */
typealias Resource<T> = ViewState<T>
