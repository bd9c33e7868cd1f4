/*
 * fetchUserInfo loads the user through the use case and emits it on resultSubject, keeping the
 * subscription in disposables.
 */
package com.norleren.comic.presenter.account

import com.norleren.comic.domain.model.User
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.rx.StateSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class UserInfoPresenter(val user: LoginUseCase) {

    val disposables = CompositeDisposable()

    val resultSubject = StateSubject<User>()

    // 刷新数据
    fun fetchUserInfo() {
        // The empty error consumer keeps RxJava from passing the error to its global handler;
        // doOnError has already printed it.
        user.getUserInfo()
            .doOnError(Consumer<Throwable> { e -> print(e.localizedMessage) })
            .subscribe(Consumer{userInfo -> resultSubject.emit(userInfo)}, Consumer<Throwable> { })
            .also { disposables.add(it) }
    }
}
