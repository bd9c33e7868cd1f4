/*
 * Holds config and login use cases with the device id, and exposes StateSubjects for messages,
 * SMS-code results and user results. The inner Consumer and Action types are handlers a
 * subscription can use: user results and their errors go to registerState, the SMS send outcome
 * becomes a fixed text in messageSubject, and a Boolean result or a classified failure goes to
 * smsCodeState. Each handler casts its Any argument to the type it expects.
 */
package com.norleren.comic.login.auth

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.usecase.config.ConfigUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.exception.toFailure
import com.norleren.comic.domain.model.Balance
import com.norleren.comic.domain.model.User
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.StateSubject
import com.norleren.comic.rx.ViewState

class AuthPresenter(val postAuthCase: ConfigUseCase,
                        val userCase: LoginUseCase, val deviceId: String) {
    val disposables = CompositeDisposable()
    val messageSubject = StateSubject<String>()
    val smsCodeState = StateSubject<ViewState<Boolean>>()
    private val loginState = StateSubject<ViewState<Balance>>()
    val registerState = StateSubject<ViewState<User>>()

    inner class RegisterSuccessConsumer : Consumer<Any> {
        override fun accept(user: Any) {
            registerState.emit(ViewState(user as User))
        }
    }

    inner class ErrorConsumer : Consumer<Any> {
        override fun accept(error: Any) {
            registerState.emit(ViewState((error as Throwable).message ?: "注册失败"))
        }

    }

    inner class LoginSuccessConsumer : Consumer<Any> {
        override fun accept(user: Any) {
            // Writes to registerState like RegisterSuccessConsumer does, so login and register
            // results share one stream.
            registerState.emit(ViewState(user as User))
        }

    }

    inner class RegisterErrorConsumer : Consumer<Any> {
        override fun accept(error: Any) {
            // Same as ErrorConsumer except for its fallback text.
            registerState.emit(ViewState((error as Throwable).message ?: "请求失败"))
        }
    }

    /**
     * An Action runs on completion, so success carries no value.
     */
    inner class SmsSuccessAction : Action {
        override fun run() {
            messageSubject.emit("短信验证码发送成功")
        }
    }

    inner class SmsErrorConsumer : Consumer<Any> {
        /**
         * The error itself is ignored; only a fixed text is sent.
         */
        override fun accept(e: Any) {
            messageSubject.emit("短信验证码发送失败")
        }
    }

    inner class BooleanConsumer : Consumer<Any> {
        override fun accept(it: Any) {
            smsCodeState.emit(ViewState(it as Boolean))
        }
    }

    inner class AuthErrorConsumer : Consumer<Any> {
        override fun accept(error: Any) {
            val err = error as Throwable
            val failure = toFailure(err)
            // A positive failure code is reported as an error state carrying true
            if (failure.code > 0) {
                smsCodeState.emit(ViewState(LoadState.ERROR, true, ""))
            } else {
                // A zero or negative code shows the error's message, or a fixed text when it has
                // none.
                smsCodeState.emit(ViewState(err.message ?: "请求失败"))
            }
        }

    }
}
