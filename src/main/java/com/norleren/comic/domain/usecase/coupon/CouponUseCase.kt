/*
 * Holds a ShelfRepository and defines no operations of its own.
 */
package com.norleren.comic.domain.usecase.coupon

import com.norleren.comic.domain.repository.ShelfRepository

class CouponUseCase(
    val repository: ShelfRepository
)
