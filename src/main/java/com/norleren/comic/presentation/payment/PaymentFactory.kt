/*
 * Builds a PaymentViewModel. The payment repository is wrapped in a FeedbackUseCase for pay
 * requests, and the account repository in a LoginUseCase for balance queries.
 */
package com.norleren.comic.presentation.payment

import com.norleren.comic.domain.usecase.feedback.FeedbackUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.repository.AccountRepository
import com.norleren.comic.domain.repository.PayRepository

object PaymentFactory {

  @JvmStatic
  fun createPaymentViewModel(paymentRepo: PayRepository, userRepo: AccountRepository)
   = PaymentViewModel(FeedbackUseCase(paymentRepo), LoginUseCase(userRepo))

}
