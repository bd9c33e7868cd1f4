package com.norleren.comic.remote.api

import com.norleren.comic.remote.RemoteConfig
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
                .header("Accept", chain.request().header("Accept") ?: "application/vnd.api.v1.0+json; charset: utf-8")
                .removeHeader("User-Agent")
                .addHeader("User-Agent", RemoteConfig.getUserAgent())
                .addHeader("X-App-Fc", RemoteConfig.getAppChannel())
                .addHeader("X-App-Fc2", RemoteConfig.getAppChannel2())
                .addHeader("X-App-Version", RemoteConfig.getAppVersion())
                .addHeader("Authorization", RemoteConfig.getAuthorizationHeader())
                .build()
        return chain.proceed(newRequest)
    }
}
