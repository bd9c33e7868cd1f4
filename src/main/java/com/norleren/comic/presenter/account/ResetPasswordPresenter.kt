/*
 * Backs password reset with three streams. requestSession posts the current User to userSubject,
 * and requestLoginCode posts an SMS result text to messageSubject. resetPassword posts an
 * argument-less ViewState before the call and a success or failure ViewState after it. Callback
 * objects hold the presenter, and every subscription joins disposables, which nothing here clears.
 */
package com.norleren.comic.presenter.account

import com.norleren.comic.domain.exception.toFailure
import com.norleren.comic.domain.model.User
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class ResetPasswordPresenter(val userUseCase: LoginUseCase) {
    val disposables = CompositeDisposable()

    val userSubject = StateSubject<User>()

    val messageSubject = StateSubject<String>()

    val resultSubject = StateSubject<ViewState<Any>>()


    /**
     * Completion callback for requestLoginCode; CodeStart is its error counterpart and ignores the
     * error value.
     */
    internal class CodeEnd constructor(private val presenter: ResetPasswordPresenter) : Action {
        override fun run() {
            presenter.messageSubject.emit("短信验证码发送成功")
        }
    }

    internal class CodeStart<T> constructor(private val presenter: ResetPasswordPresenter) : Consumer<T> {
        override fun accept(it: T) {
            presenter.messageSubject.emit("短信验证码发送失败")
        }
    }

    internal class SubmitEnd constructor(private val presenter: ResetPasswordPresenter) : Action {
        override fun run()
            = presenter.resultSubject.emit(ViewState<Any>(LoadState.SUCCESS, null, "已重置密码, 请重新登录"))
    }

    /**
     * Error callback for resetPassword; it converts the throwable with toFailure() and sends its
     * desc.
     */
    internal class SubmitStart constructor(private val presenter: ResetPasswordPresenter) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            presenter.resultSubject.emit(ViewState<Any>(t.toFailure().desc))
        }
    }

    /**
     * Only ever subscribed as an error consumer, so the cast to Throwable holds. It prints to
     * standard output, and userSubject gets nothing.
     */
    internal class SessionFilter<T> :  Consumer<T> {
        override fun accept(t: T) {
            print((t as Throwable).localizedMessage)
        }

        companion object {
            /**
             * Stateless, so one shared instance serves every requestSession call.
             */
            val INSTANCE = SessionFilter<Any>()
        }
    }

    class SessionLoader(private val presenter: ResetPasswordPresenter) : Consumer<User> {
        override fun accept(t: User) {
            presenter.userSubject.emit(t)
        }
    }

    /** Publishes the signed-in user (the screen presets the masked phone from it). */
    fun requestSession() {
        disposables.add(userUseCase.getUserInfo()
            .subscribe(SessionLoader(this), SessionFilter.INSTANCE))
    }

    fun requestLoginCode(phone: String) {
        disposables.add(userUseCase.requestLoginCode(phone)
            .subscribe(CodeEnd(this), CodeStart<Throwable>(this)))
    }

    /** Resets the password with the SMS code; success clears the session. */
    fun resetPassword(phone: String, password: String, code: String) {
        resultSubject.emit(ViewState())
        disposables.add(userUseCase.repo.resetPassword(phone, password, code)
            .subscribe(SubmitEnd(this), SubmitStart(this)))
    }
}
