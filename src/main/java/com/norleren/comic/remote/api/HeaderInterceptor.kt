/*
 * Adds the app's shared headers to each request passing through it, reading every value from
 * RemoteConfig at that moment.
 */
package com.norleren.comic.remote.api

import com.norleren.comic.remote.RemoteConfig
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // An Accept already set, as by getChapterInfo, is kept; User-Agent is removed first so
        // only the app's own one is sent.
        val newRequest = chain.request().newBuilder()
                .header("Accept", chain.request().header("Accept") ?: "application/vnd.api.v1.0+json; charset: utf-8")
                .removeHeader("User-Agent")
                .addHeader("User-Agent", RemoteConfig.userAgent)
                .addHeader("X-App-Fc", RemoteConfig.appChannel)
                .addHeader("X-App-Fc2", RemoteConfig.appChannel2)
                .addHeader("X-App-Version", RemoteConfig.appVersion)
                .addHeader("Authorization", RemoteConfig.authorizationHeader)
                .build()
        return chain.proceed(newRequest)
    }
}
