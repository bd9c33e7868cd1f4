/*
 * Drives payment requests for a pay page. Each channel method asks paymentCase.repo for order data
 * and raises loading while the request is pending. Results go to a channel-specific subject
 * (token, order or message), and failures send their desc to errorMessage. queryChargeResult
 * reloads the balance through userCase. signInteract forwards page actions and tags each reply
 * with the page's callback key in payResult. Every subscription is added to disposables.
 */
package com.norleren.comic.presentation.payment

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.json.JSONObject
import com.norleren.comic.domain.usecase.feedback.FeedbackUseCase
import com.norleren.comic.domain.usecase.login.LoginUseCase
import com.norleren.comic.domain.exception.toFailure
import com.norleren.comic.domain.model.PayParams
import com.norleren.comic.rx.StateSubject

class PaymentViewModel(
  val paymentCase: FeedbackUseCase,
  val userCase:    LoginUseCase
) {
  val disposables = CompositeDisposable()
  val loading = StateSubject<Boolean>()
  val message = StateSubject<String>()
  val order = StateSubject<PayParams>()
  val token = StateSubject<String>()
  val payResult = StateSubject<Pair<String,String>>()
  val errorMessage = StateSubject<String>()


  class OrderSuccessHandler<T>(private val viewModel: PaymentViewModel): Consumer<T> {
    override fun accept(t: T) {
      viewModel.order.emit(t as PayParams)
    }
  }

  /**
   * PaymentStateErrorHandler, PaymentDescErrorHandler and PaymentMessageErrorHandler have
   * identical bodies; each channel method uses a different one.
   */
  class PaymentStateErrorHandler<T>(private val viewModel: PaymentViewModel): Consumer<T> {
    override fun accept(t: T) {
      viewModel.errorMessage.emit(toFailure(t as Throwable).desc)
    }
  }

  /**
   * Emits into token, while PaymentTokenHandler below emits into message.
   */
  class PaymentTextHandler<T>(private val viewModel: PaymentViewModel): Consumer<T> {
    override fun accept(t: T) {
      viewModel.token.emit(t as String)
    }

  }

  class PaymentDescErrorHandler<T>(private val viewModel: PaymentViewModel): Consumer<T> {
    override fun accept(t: T) {
      viewModel.errorMessage.emit(toFailure(t as Throwable).desc)
    }

  }

  class PaymentTokenHandler<T>(private val viewModel: PaymentViewModel): Consumer<T> {
    override fun accept(t: T) {
      viewModel.message.emit(t as String)
    }

  }

  class PaymentMessageErrorHandler<T>(private  val viewModel: PaymentViewModel): Consumer<T> {
    override fun accept(t: T) {
      viewModel.errorMessage.emit(toFailure(t as Throwable).desc)
    }
  }

  /**
   * Both loading handlers ignore their argument, so either can serve as a success or an error
   * consumer.
   */
  class HideLoadingHandler<T>(private val viewModel: PaymentViewModel):Consumer<T>{
    override fun accept(t: T) {
      viewModel.loading.emit(false)
    }
  }

  class ShowLoadingHandler<T>(private val viewModel: PaymentViewModel):Consumer<T>{
    override fun accept(t: T) {
      viewModel.loading.emit(true)
    }
  }

  class PaymentFailureHandler<T>(private val viewModel: PaymentViewModel,private val key:String): Consumer<T> {
    override fun accept(t: T) {
      val failure = toFailure(t as Throwable)
      // Builds the JSON text by hand. The code is inserted as is, and JSONObject.quote escapes and
      // quotes desc. For example, code 500 with desc He said "no" yields {"code":500,
      // "message":"He said \"no\""}.
      viewModel.payResult.emit(
              Pair(key,
              """{"code":${failure.code}, "message":${JSONObject.quote(failure.desc)}}"""))
    }
  }

  class PaymentResultHandler<T>(private val viewModel: PaymentViewModel,private val key:String): Consumer<T> {
    override fun accept(t: T) {
      // The success string is passed on unchanged, paired with the page's success key.
      viewModel.payResult.emit(Pair(key,(t as String)))
    }
  }

  /** The names the pay page reads: NowPay string, WeChat order, Alipay order string. */
  val mMessage get() = message
  val mOrder get() = order
  val mToken get() = token

  /** Alipay: the signed order string for the SDK goes to token. */
  fun paymentByAlipay(channelId: String, payClass: String, orderFee: String, couponId: String) {
    disposables.add(paymentCase.repo.getPayUrl(channelId, payClass, orderFee, couponId)
      .doOnSubscribe { loading.emit(true) }
      .doOnEvent { _, _ -> loading.emit(false) }
      .subscribe(PaymentTextHandler<String>(this), PaymentStateErrorHandler<Throwable>(this)))
  }

  /** WeChat: the pay parameters go to order. */
  fun paymentByWechat(channelId: String, payClass: String, orderFee: String, couponId: String) {
    // Same loading pattern as paymentByAlipay, but the result is a PayParams sent to order.
    disposables.add(paymentCase.repo.getPayParams(channelId, payClass, orderFee, couponId)
      .doOnSubscribe { loading.emit(true) }
      .doOnEvent { _, _ -> loading.emit(false) }
      .subscribe(OrderSuccessHandler<PayParams>(this), PaymentDescErrorHandler<Throwable>(this)))
  }

  /** NowPay ("一钱充"): the plugin's pay string goes to message. */
  fun paymentByYqc(channelId: String, payClass: String, orderFee: String, couponId: String) {
    // Same loading pattern again, but the success string goes to message through
    // PaymentTokenHandler.
    disposables.add(paymentCase.repo.getPayResult(channelId, payClass, orderFee, couponId)
      .doOnSubscribe { loading.emit(true) }
      .doOnEvent { _, _ -> loading.emit(false) }
      .subscribe(PaymentTokenHandler<String>(this), PaymentMessageErrorHandler<Throwable>(this)))
  }

  /** After a charge: reloads the balance, showing the loading state meanwhile. */
  fun queryChargeResult() {
    // Loading is set synchronously before subscribing, not in doOnSubscribe. The balance value
    // itself is not stored here: the success consumer only hides loading.
    ShowLoadingHandler<Any>(this).accept(Unit)
    disposables.add(userCase.getBalance()
      .subscribe(HideLoadingHandler<Any>(this), Consumer<Throwable> {
        // On error, loading is hidden first and then the failure desc goes to errorMessage.
        HideLoadingHandler<Any>(this).accept(it)
        PaymentMessageErrorHandler<Throwable>(this).accept(it)
      }))
  }

  /** Proxies a page action (communal_action); the caller attaches the result handlers. */
  fun signInteract(action: String, request: String): Single<String> =
    paymentCase.repo.getSignature(action, request)

  /** Proxies a page action and answers the page's callbacks through payResult. */
  fun signInteract(action: String, request: String, success: String, failed: String) {
    // success and failed are keys supplied by the page. Whichever outcome occurs, payResult
    // carries the matching key with either the raw response or the JSON built by
    // PaymentFailureHandler.
    disposables.add(signInteract(action, request)
      .subscribe(PaymentResultHandler<String>(this, success), PaymentFailureHandler<Throwable>(this, failed)))
  }
}
