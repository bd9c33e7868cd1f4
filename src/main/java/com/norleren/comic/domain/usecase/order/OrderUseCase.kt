package com.norleren.comic.domain.usecase.order

import com.norleren.comic.domain.repository.CategoryRepository

/**
 * Wraps a CategoryRepository only; callers use the public repository directly.
 */
class OrderUseCase(val repository: CategoryRepository)
