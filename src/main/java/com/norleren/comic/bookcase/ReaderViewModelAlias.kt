package com.norleren.comic.bookcase

/**
 * ReaderViewModel.kt is another version of ReaderPresenter (the same reader state, same
 * constructor) and stays out of the build; the scroll reader gets the built ReaderPresenter.
 */
typealias ReaderViewModel = ReaderPresenter
