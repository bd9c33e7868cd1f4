/*
 * Builds the Retrofit API service lazily, on the first read of service, and refuses that read with
 * IllegalAccessException until configured is true. The service uses an OkHttp client carrying the
 * header interceptor and a logging interceptor whose level is NONE, a Moshi converter, and an
 * RxJava 2 call adapter that subscribes on the io scheduler. RemoteConfig.baseUrl must be set
 * before that first read.
 */
package com.norleren.comic.remote

import com.norleren.comic.remote.api.ApiService
import com.norleren.comic.remote.api.HeaderInterceptor
import com.squareup.moshi.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit [ApiService] on first use. [api] can only be read once
 * [configured] is set.
 */
class ApiProvider {

    internal var configured = false

    internal val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads build one service.
     * baseUrl is read once here, so later changes to RemoteConfig.baseUrl do not reach the built
     * service.
     */
    private val apiService: ApiService by lazy {
        // Body logging stays off.
        val debug = false
        val interceptors = arrayOf<Interceptor>(
            HeaderInterceptor(),
            HttpLoggingInterceptor(Logging.ConsoleLogger).setLevel(
                if (debug) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE,
            ),
        )
        val builder = OkHttpClient.Builder()
            .connectTimeout(10L, TimeUnit.SECONDS)
            .readTimeout(30L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
        // Interceptors are added in array order, so HeaderInterceptor runs before the logger on
        // each request.
        for (interceptor in interceptors) {
            builder.addInterceptor(interceptor)
        }
        val client = builder.build()
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        Retrofit.Builder()
            .client(client)
            .baseUrl(RemoteConfig.baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ApiService::class.java)
    }

    val service: ApiService
        get() {
            // This checks only the flag; it does not check whether RemoteConfig.configure ran.
            if (!configured) {
                throw IllegalAccessException("You must config the provider first before use")
            }
            return apiService
        }

    companion object {
        /** Stores the access token used by [RemoteConfig.authorizationHeader]. */
        @JvmStatic
        fun setAccessToken(accessToken: String) {
            RemoteConfig.setAccessToken(accessToken)
        }
    }
}
