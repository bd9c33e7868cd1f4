package com.norleren.comic.repository

import com.norleren.comic.datasource.ComicApi
import com.norleren.comic.datasource.ComicCache
import com.norleren.comic.data.transform.Transformer

class ComicRepository(@JvmField val cache: ComicCache, @JvmField val remote: ComicApi) {

    /**
     * Built on first access, not in the constructor; the Transformer receives this repository.
     */
    val transformer by lazy {
        Transformer(this)
    }

    /**
     * Runs on every construction, so cache and remote must be usable before this class is created.
     */
    init {
        remote.logout(cache.getSettings().accessToken)
    }
}
