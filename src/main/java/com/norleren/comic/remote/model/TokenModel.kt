package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Access and refresh tokens (JWT-shaped) of a login or a token refresh.
 */
data class TokenModel(
        @Json(name = "access_token") val accessToken: String = "",
        @Json(name = "refresh_token") val refreshToken: String = ""
)
