/*
 * Loads the top ranking once per load call and publishes it as a ViewState, either with the data
 * or with an error message. Each subscription goes into disposables, which the owner must dispose.
 */
package com.norleren.comic.ranking

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import com.norleren.comic.domain.usecase.coupon.CouponUseCase
import com.norleren.comic.domain.model.Book
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

class RankingViewModel(private val ranking: CouponUseCase) {
    val disposables = CompositeDisposable()

    val rankingData = StateSubject<ViewState<List<Book>>>()

    fun load() {
        val disposable = ranking.repository.getTopRanking()
    .doOnError {
                rankingData.emit(ViewState(message = it.message ?: "请求失败"))
            }
    .onErrorResumeNext(Observable.empty()).subscribe {
                rankingData.emit(ViewState(data = it))
            }
        disposables.add(disposable)
    }
}
