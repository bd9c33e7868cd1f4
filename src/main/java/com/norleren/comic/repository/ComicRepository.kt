/*
 * Holds the cache and remote sources as public fields and builds Transformer and ErrorHandler
 * lazily, each with this repository as argument. At construction it copies the cached access token
 * into the remote source.
 */
package com.norleren.comic.repository

import com.norleren.comic.datasource.ComicApi
import com.norleren.comic.datasource.ComicCache
import com.norleren.comic.data.transform.Transformer
import com.norleren.comic.error2.ErrorHandler

class ComicRepository(@JvmField val cache: ComicCache, @JvmField val remote: ComicApi) {

    val transformer by lazy {
        Transformer(this)
    }

    /**
     * The ErrorHandler-backed transformers (singleErrorResolver, withRefreshToken, withAuthCheck,
     * subscribeOnIo, observeOnMain, mapMaybeErrors), read as transformer2 or getTransformer2().
     */
    private val errorHandler by lazy { ErrorHandler(this) }

    val transformer2: ErrorHandler
        @JvmName("transformer2") get() = errorHandler

    fun getTransformer2(): ErrorHandler = errorHandler

    /**
     * Runs as the repository is built, so cache.getToken() must already return a token by then.
     */
    init {
        remote.setAccessToken(cache.getToken().accessToken)
    }
}
