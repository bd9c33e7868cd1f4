/*
 * Drives phone binding. requestCode asks the use case for an SMS code and posts a text to
 * messageSubject. bindPhone posts a ViewState to resultSubject before the repository call and
 * another when that call completes or fails. Callbacks are small classes holding the presenter,
 * and each subscription joins disposables, which nothing here clears.
 */
package com.norleren.comic.presenter.account

import com.norleren.comic.domain.exception.toFailure
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class BindPhonePresenter(val userUseCase: LoginUseCase) {
    val disposables = CompositeDisposable()

    val messageSubject = StateSubject<String>()

    val resultSubject = StateSubject<ViewState<Any>>()


    /**
     * Passed as the error consumer in requestCode; it ignores the error value and posts a fixed
     * message.
     */
    internal class SendCodeSuccessAction<T> constructor(private val presenter: BindPhonePresenter) : Consumer<T> {
        override fun accept(it: T) {
            presenter.messageSubject.emit("短信验证码发送失败")
        }
    }

    internal class SendCodeErrorAction constructor(private val presenter: BindPhonePresenter) : Action {
        override fun run() {
            presenter.messageSubject.emit("短信验证码发送成功")
        }
    }

    internal class VerifyCodeErrorAction constructor(private val presenter: BindPhonePresenter) : Action {
        override fun run()
            = presenter.resultSubject.emit(ViewState<Any>(LoadState.SUCCESS, null, "已绑定手机"))
    }

    /**
     * Error consumer for bindPhone; the failure's desc becomes the ViewState's message.
     */
    internal class VerifyCodeSuccessAction constructor(private val presenter: BindPhonePresenter) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            presenter.resultSubject.emit(ViewState<Any>(t.toFailure().desc))
        }
    }

    /** Sends the SMS code: completion says "sent", an error says "failed". */
    fun requestCode(phone: String) {
        disposables.add(userUseCase.requestLoginCode(phone)
            .subscribe(SendCodeErrorAction(this), SendCodeSuccessAction<Throwable>(this)))
    }

    /** Binds the phone with the SMS code; the result goes to resultSubject. */
    fun bindPhone(phone: String, code: String) {
        // The argument-less state is emitted before the repository call is subscribed, so it
        // always comes ahead of the outcome.
        resultSubject.emit(ViewState())
        disposables.add(userUseCase.repo.bindPhone(phone, code)
            .subscribe(VerifyCodeErrorAction(this), VerifyCodeSuccessAction(this)))
    }
}
