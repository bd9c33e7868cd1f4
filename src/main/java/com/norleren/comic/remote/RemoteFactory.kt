package com.norleren.comic.remote

import com.norleren.comic.datasource.ComicApi

/**
 * Entry point for creating a [ComicApi].
 */
object RemoteFactory {

    /**
     * Stores the connection settings in [RemoteConfig] and returns a [ComicApi]
     * backed by a configured [ApiProvider].
     */
    fun create(
        baseUrl: String,
        userAgent: String,
        appVersion: String,
        appChannel: String,
        appChannel2: String,
    ): ComicApi {
        // RemoteConfig is global, so each call overwrites the settings for every provider that has
        // not yet built its service.
        return ComicRemoteRepository(ApiProvider().apply {
            RemoteConfig.configure(
                baseUrl = baseUrl,
                userAgent = userAgent,
                appVersion = appVersion,
                appChannel = appChannel,
                appChannel2 = appChannel2,
            )
            // Set only after configure has stored every field, so api is not opened before baseUrl
            // exists.
            configured = true
        })
    }
}
