/*
 * Holds process-wide connection settings, which configure sets together, and the bearer token used
 * to build the authorization header.
 */
package com.norleren.comic.remote

object RemoteConfig {
    /**
     * Reading any lateinit field before configure runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseUrl: String
        internal set
    lateinit var userAgent: String
        internal set
    lateinit var appVersion: String
        internal set
    lateinit var appChannel: String
        internal set
    lateinit var appChannel2: String
        internal set

    /** Access token used for [authorizationHeader]. */
    private var accessToken: String = ""
    /**
     * The header is built on every read, so a token set later shows up in the next header.
     */
    val authorizationHeader: String get() = "Bearer $accessToken"
    fun setAccessToken(accessToken: String) { this.accessToken = accessToken }

    fun configure(
        baseUrl: String,
        userAgent: String,
        appVersion: String,
        appChannel: String,
        appChannel2: String,
    ) {
        this.baseUrl = baseUrl
        this.userAgent = userAgent
        this.appVersion = appVersion
        this.appChannel = appChannel
        this.appChannel2 = appChannel2
    }
}
