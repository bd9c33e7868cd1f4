/*
 * Builds a RankingViewModel for a shelf repository by wrapping the repository in a new
 * CouponUseCase.
 */
package com.norleren.comic.ranking

import com.norleren.comic.domain.usecase.coupon.CouponUseCase
import com.norleren.comic.domain.repository.ShelfRepository

object RankingViewModelFactory {
    @JvmStatic
    fun create(repository: ShelfRepository): RankingViewModel {
        val useCase=CouponUseCase(repository)
        return RankingViewModel(useCase)
    }
}
