/*
 * Turns a sign-in code into a login ViewState. CodeFilter drops blank codes, and CodeMapper signs
 * in with the code and the held device id. A success becomes a ViewState of the User, and a
 * failure becomes one carrying toFailure's desc. ResultConsumer then emits the result on
 * loginState. All three take Any and cast it, so a code that is not a String throws
 * ClassCastException.
 */
package com.norleren.comic.presentation.component.authorization

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import com.norleren.comic.domain.usecase.config.ConfigUseCase
import com.norleren.comic.domain.exception.toFailure
import com.norleren.comic.domain.model.User
import com.norleren.comic.rx.EventSubject
import com.norleren.comic.rx.ViewState

class SocialSignViewModel(private val postAuthCase: ConfigUseCase,
                                      private val deviceId: String) {
    val disposables = CompositeDisposable()
    val loginState = EventSubject<ViewState<User>>()
    val messageSubject = EventSubject<String>()

    class CodeMapper(private val presenter: SocialSignViewModel) : Function<Any, Any> {
        private object SuccessMapper : Function<Any, Any> {
            override fun apply(user: Any): Any {
                return ViewState((user as User))
            }
        }

        private object ErrorMapper : Function<Throwable, Any> {
            override fun apply(error: Throwable): Any {
                return ViewState<User>(toFailure(error).desc)
            }

        }

        // Returns the Single itself, not a ViewState, so whoever calls this must subscribe or
        // flatten it. onErrorReturn turns a failed sign-in into a failure state, so no error
        // reaches the stream below.
        override fun apply(code: Any): Any {
            val n = code as String
            return presenter.postAuthCase.signIn(n, presenter.deviceId)
                    .map(SuccessMapper).onErrorReturn(ErrorMapper)
        }
    }

    class ResultConsumer(private val presenter: SocialSignViewModel) : Consumer<Any> {
        override fun accept(state: Any) {
            presenter.loginState.emit(state as ViewState<User>)
        }
    }

    object CodeFilter : Predicate<Any> {
        override fun test(code: Any): Boolean {
            // A code made only of whitespace counts as blank and is dropped.
            return (code as String).isNotBlank()
        }

    }
}
