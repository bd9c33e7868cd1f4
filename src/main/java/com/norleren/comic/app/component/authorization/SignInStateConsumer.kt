/*
 * Routes sign-in state to SocialSignInFragment. A SUCCESS carrying a user finishes it, and an
 * ERROR with a message shows that message. Every other state, and a SUCCESS or ERROR with a null
 * payload, is ignored.
 */
package com.norleren.comic.app.component.authorization

import com.norleren.comic.domain.model.User
import com.norleren.comic.rx.LoadState
import com.norleren.comic.rx.ViewState

internal class SignInStateConsumer(private val fragment: SocialSignInFragment) :
    io.reactivex.functions.Consumer<ViewState<User>> {
    override fun accept(userState: ViewState<User>) {
        when (userState.state) {
            LoadState.SUCCESS -> {
                val user = userState.data
                if (null != user) {
                    // success
                    fragment.finishWithSuccess()
                }
            }
            LoadState.ERROR -> {
                val msg = userState.message
                if (null != msg) {
                    fragment.showError(msg)
                }
            }
            else -> {
            }
        }
    }
}
