/*
 * Updates the nickname through the repository and reports on resultSubject. An argument-less
 * ViewState goes out when the call starts, then one wrapping the returned User or an error text.
 */
package com.norleren.comic.presenter.account

import io.reactivex.Observable
import com.norleren.comic.domain.model.User
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class ChangePasswordPresenter(val userUseCase: LoginUseCase) {
    val disposables = CompositeDisposable()

    val resultSubject = StateSubject<ViewState<User>>()

    /**
     * Success consumer: the updated User is wrapped in a ViewState.
     */
    internal class NickNameUpdateEnd(private val presenter: ChangePasswordPresenter) : Consumer<User> {
        override fun accept(t: User) {
            presenter.resultSubject.emit(ViewState<User>(t))
        }
    }

    /**
     * Error consumer; a throwable with no message falls back to a fixed text.
     */
    internal class NickNameUpdateStart(private val presenter: ChangePasswordPresenter) : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            presenter.resultSubject.emit(ViewState<User>(it.message ?: "修改失败"))
        }
    }

    /** The nickname results, loading first. */
    fun observerUser(): Observable<ViewState<User>> = resultSubject.asObservable()

    fun updateNickName(nickName: String) {
        resultSubject.emit(ViewState())
        disposables.add(userUseCase.repo.updateNickname(nickName)
            .subscribe(NickNameUpdateEnd(this), NickNameUpdateStart(this)))
    }
}
