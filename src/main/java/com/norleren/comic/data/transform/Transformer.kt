package com.norleren.comic.data.transform

import com.norleren.comic.domain.exception.ServerException
import com.norleren.comic.repository.ComicRepository
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers

/**
 * The factory's first set of Single transformers; the error mapping is the factory's ErrorHandler
 * (error2), so a 400 body reaches the caller as ServerException(code, desc) and a 401 is
 * refreshed once and retried where the call needs a login.
 */
class Transformer(private val factory: ComicRepository) {

    /**
     * A response that carried no value (RxJava refuses nulls with a NullPointerException) becomes a
     * ServerException the presenters can show, instead of a crash-like NPE.
     */
    fun <T> nullable(): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream.onErrorResumeNext { err: Throwable ->
            Single.error(if (err is NullPointerException) ServerException("数据为空") else err)
        }
    }

    /**
     * For calls that need a login and may move much data (chapter downloads): refreshes an
     * expired token once and runs the request on the io scheduler.
     */
    fun <T> preprocess(): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream.compose(factory.transformer2.withRefreshToken<T>()).subscribeOn(Schedulers.io())
    }

    /**
     * For calls that need a login: refreshes an expired token once, then maps what still fails to
     * the ServerException of ErrorHandler.toErrorResult.
     */
    fun <T> errors(): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream.compose(factory.transformer2.withRefreshToken<T>()).compose(singleErrorResolver<T>())
    }

    /** Maps every error to the ServerException of ErrorHandler.toErrorResult (one already mapped stays). */
    fun <T> singleErrorResolver(): SingleTransformer<T, T> = SingleTransformer { upstream ->
        upstream.onErrorResumeNext { err: Throwable ->
            Single.error(err as? ServerException ?: factory.transformer2.toErrorResult(err))
        }
    }
}
