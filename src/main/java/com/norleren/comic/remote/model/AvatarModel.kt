package com.norleren.comic.remote.model

import com.squareup.moshi.Json

/**
 * Answer of update_avatar.
 */
data class AvatarModel(
        @Json(name = "user_avatar") val avatar: String = ""
)
