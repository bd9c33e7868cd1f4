package com.norleren.comic.domain.usecase.feed

import com.norleren.comic.domain.repository.SearchRepository

/**
 * Wraps a SearchRepository only; it is public and no methods are added.
 */
class FeedUseCase(
    val repository: SearchRepository
)
