/*
 * Converts a TokenModel into an AuthToken, access token first, refresh token second.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.AuthToken
import com.norleren.comic.remote.model.TokenModel

/**
 * token数据映射
 */
object TokenMapper {
    @JvmStatic
    fun map(type: TokenModel) = AuthToken(type.accessToken, type.refreshToken)
}
