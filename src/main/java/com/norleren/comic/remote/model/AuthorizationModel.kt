package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Answer of login, register and WeChat login: the tokens and the user.
 */
data class AuthorizationModel(
        @Json(name = "authorization") val token: TokenModel = TokenModel(),
        val user: UserModel = UserModel()
)
