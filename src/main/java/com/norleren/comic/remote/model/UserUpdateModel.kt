package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Body of edit_user.
 */
data class UserUpdateModel(
        @Json(name = "user_nick") val nick: String
)
