/*
 * Signs in by turning a card. The won PriceList goes to userInfo and any failure becomes a text in
 * message. Errors are mapped through toFailure, and the ALREADY_SIGN_IN code gets a fixed text
 * instead of the server description.
 */
package com.norleren.comic.presentation.account

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.model.PriceList
import com.norleren.comic.domain.exception.toFailure
import com.norleren.comic.domain.exception.Failure
import com.norleren.comic.rx.StateSubject

class SignInViewModel(
  val userCase: LoginUseCase
){
  val       disposables  = CompositeDisposable()
  val       userInfo     = StateSubject<PriceList>()
  val       message      = StateSubject<String>()

  class SignInSuccessHandler<T>(private val viewModel: SignInViewModel):Consumer<T>{
    override  fun accept(t: T) {
      viewModel.userInfo.emit(t as PriceList)
    }
    }

    class SignInErrorHandler<T>(private val viewModel: SignInViewModel):Consumer<T> {
        override fun accept(t: T) {
            // toFailure turns the throwable into a Failure carrying code and desc. Anything other
            // than a Throwable throws ClassCastException here.
            val failure = toFailure(t as Throwable)
            // 11900: already signed in today
            if (failure.code == Failure.ALREADY_SIGN_IN) {
                viewModel.message.emit("今日您已签到")
            }else {
                viewModel.message.emit(failure.desc)
            }
        }
    }

  val repository get() = userCase.repo

  /** The lottery (sign-in) result: the coins won and the cards. */
  val lotteryResult get() = userInfo

  /** Signs in by turning the card at [position]. */
  fun signIn(position: Int) {
    // position is passed straight to the repository with no range check. The two handlers route
    // success to userInfo and failure to message.
    disposables.add(userCase.repo.signIn(position)
      .subscribe(SignInSuccessHandler<PriceList>(this), SignInErrorHandler<Throwable>(this)))
  }
}
