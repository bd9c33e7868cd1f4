package com.norleren.comic.cache.model

/**
 * The saved login of AuthorizationStore; uid is the user id read from the access token.
 */
data class CacheToken(
    val uid: Int = 0,
    val accessToken: String = "",
    val refreshToken: String = ""
)
