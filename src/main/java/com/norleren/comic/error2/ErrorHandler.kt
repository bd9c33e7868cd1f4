/*
 * Provides RxJava transformers that wrap network Singles. authRetry turns a 401 into a token
 * refresh and then resubscribes. balanceFallback re-fetches and caches the balance after a
 * success. logErrors maps any failure to a ServerException through toErrorResult. The refresh and
 * balance paths read the token held in factory.cache, while onUserUpdate and onSessionExpired
 * write it, so that cache state is shared by every chain using this handler. The Observable and
 * Completable transformers reuse toErrorResult for the same mapping.
 */
package com.norleren.comic.error2

import com.norleren.comic.dto.AuthToken
import com.norleren.comic.error.ApiException
import com.norleren.comic.jwt.JwtParser
import com.norleren.comic.repository.ComicRepository
import com.norleren.comic.domain.exception.AccessDeniedException
import com.norleren.comic.domain.exception.Failure
import com.norleren.comic.domain.exception.InvalidStateException
import com.norleren.comic.domain.exception.ServerException
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class ErrorHandler(val factory: ComicRepository) {

    private val moshi = Moshi.Builder().build()
    /**
     * Stores the refreshed token, so the resubscribed call and any later call read the new one.
     */
    val onUserUpdate: (AuthToken) -> Unit = { t ->
        factory.cache.saveToken(t)
    }
    val onSessionExpired: () -> Unit = {
        factory.cache.saveToken(null)
    }

    /**
     * 用户状态拦截器。
     * 对ApiException 401状态进行处理：如果本地有token，尝试使用refreshToken去获取新的token后重试。
     * 本地没有token或者403时，视为未登录。
     */
    fun <T> authRetry(): SingleTransformer<T, T> {
        // Inside retryWhen, a successful refresh emits one AuthToken, which resubscribes upstream
        // once. An error from the inner Flowable ends the whole Single with that error instead of
        // retrying. If the retried call gets a 401 again, another refresh is attempted.
        return SingleTransformer { upstream ->
            upstream.retryWhen { errors ->
                errors.flatMap { throwable ->
                    when ((throwable as? ApiException)?.code) {
                        401 -> {
                            var setting = factory.cache.getToken()
                            // Both tokens must be non-blank. Otherwise no refresh is tried and the
                            // caller gets AccessDeniedException.
                            if (setting.accessToken.isBlank() || setting.refreshToken.isBlank()) {
                                return@flatMap Flowable.error<AuthToken>(AccessDeniedException("未登录"))
                            }
                            setting = factory.cache.getToken()

                            val refreshToken = setting.refreshToken
                            // The device id comes from the refresh token's JWT payload; if the
                            // claim is absent, an empty string is sent.
                            val deviceId = JwtParser.decodePayload(refreshToken)["device_id"] as String? ?: ""
                            factory.remote.refreshToken(refreshToken, deviceId)
                                .doOnSuccess { onUserUpdate(it) }
                                .onErrorResumeNext { throwableRefresh ->
                                    when (throwableRefresh) {
                                        is ApiException -> {// 刷新token失败，代表用户过期需要重新登录
                                            // Only an ApiException from the refresh clears the
                                            // stored token. Other errors, such as network
                                            // failures, pass through unchanged and leave the token
                                            // in place.
                                            onSessionExpired()
                                            Single.error(InvalidStateException("登录已过期", throwableRefresh))
                                        }
                                        else -> Single.error(throwableRefresh)
                                    }
                                }
                                .toFlowable()
                        }
                        // A 403 is not retried; toErrorResult later maps AccessDeniedException to
                        // NEED_LOGIN.
                        403 -> Flowable.error(AccessDeniedException("未登录"))
                        else -> Flowable.error(throwable)
                    }
                }
            }
        }

    }

    /**
     * 上游成功后刷新并缓存最新的余额，遇到IOException时重试。
     * 无论余额刷新成功与否，下游都得到上游原本的数据。
     */
    fun <T> balanceFallback(): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream.flatMap { data ->
            val setting = factory.cache.getToken()
            // The user id is read from the refresh token, so the balance is cached under the
            // account that token belongs to.
            val userId = JwtParser.getUserId(setting.refreshToken)
            val refresh = factory.remote.getBalance()
                    .doOnSuccess {
                        // 本地缓存最新的余额数值
                        factory.cache.updateBalance(userId, it)
                    }
            // The refresh is retried once if it fails with an IOException. Any remaining error
            // is swallowed by onErrorReturn, so downstream still gets data.
            refresh.retry(1L) { t1 -> t1 is IOException }
                    .map { data }
                    .onErrorReturn { data }
        }
    }

    // The names the data repositories use (factory.transformer2 is this handler).
    fun <T> withRefreshToken(): SingleTransformer<T, T> = authRetry()

    /**
     * Applies balanceFallback, so chains using this get the balance refresh and no token handling.
     */
    fun <T> withAuthCheck(): SingleTransformer<T, T> = balanceFallback()

    fun <T> singleErrorResolver(): SingleTransformer<T, T> = logErrors()

    /**
     * subscribeOn decides where the upstream subscription runs, wherever this transformer sits in
     * the chain.
     */
    fun <T> subscribeOnIo(): SingleTransformer<T, T> =
        SingleTransformer { upstream -> upstream.subscribeOn(Schedulers.io()) }

    fun <T> observeOnMain(): SingleTransformer<T, T> =
        SingleTransformer { upstream -> upstream.observeOn(AndroidSchedulers.mainThread()) }

    fun <T> logErrors(): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream.onErrorResumeNext { throwable ->
            throwable.printStackTrace()
            // Every error leaving here is a ServerException. Placed after authRetry, it maps that
            // transformer's AccessDeniedException and InvalidStateException.
            Single.error(toErrorResult(throwable))
        }
    }

    /**
     * 将异常映射为ServerException。
     */
    fun toErrorResult(err: Throwable): ServerException {
        return when (err) {
            is ApiException -> {
                val errorMessage = err.errorBody
                // If the body does not parse, parses to null, or the adapter throws, a Failure
                // with the generic parse-error desc is used instead. For example, a 400 with a
                // parsable body gives ServerException(failure.code, failure.desc), while a 500
                // ignores the body and gives "服务器出错- 500".
                val failure = try {
                    moshi.adapter(Failure::class.java).lenient().fromJson(errorMessage)
                            ?: Failure(desc = "数据解析出错, 稍后可以反馈给我们，谢谢")
                } catch (e: Exception) {
                    Failure(desc = "数据解析出错, 稍后可以反馈给我们，谢谢")
                }
                when (err.code) {
                    400 -> ServerException(failure.code, failure.desc)
                    401 -> ServerException(Failure.LOGIN_EXPIRED, "登录状态已过期")
                    403 -> ServerException(Failure.NEED_LOGIN, "请登录")
                    else -> ServerException("服务器出错- ${err.code}")
                }
            }
            is AccessDeniedException -> ServerException(Failure.NEED_LOGIN, "请登录")
            is InvalidStateException -> ServerException(Failure.LOGIN_EXPIRED, "登录状态已过期")
            is IOException -> ServerException(Failure.NETWORK_ERROR, "无法连接到服务器，请检查网络连接")
            else -> ServerException("未知错误：" + err.localizedMessage)
        }
    }

    /**
     * Observable form of the logErrors mapping, without printing the stack trace.
     */
    fun <T> mapMaybeErrors(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.onErrorResumeNext { err: Throwable ->
            Observable.error(toErrorResult(err))
        }
    }

    /**
     * Completable的错误映射。
     */
    class CompletableErrorTransformer(private val errorHandler: ErrorHandler) : CompletableTransformer {
        /**
         * Completable form of the same mapping, taking the handler through its constructor.
         */
        override fun apply(upstream: Completable): CompletableSource = upstream.onErrorResumeNext { err: Throwable ->
            Completable.error(errorHandler.toErrorResult(err))
        }
    }

}
