/*
 * Converts auth tokens between CacheToken and AuthToken. The cached form also carries a uid, which
 * toEntity drops.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheToken
import com.norleren.comic.dto.AuthToken
import com.norleren.comic.jwt.JwtParser

object TokenConverter {

    @JvmStatic
    fun toEntity(cache: CacheToken): AuthToken = AuthToken(
        accessToken = cache.accessToken,
        refreshToken = cache.refreshToken
    )

    @JvmStatic
    fun toCache(dto: AuthToken): CacheToken {
        // The uid comes from JwtParser.getUserId on the access token alone. The refresh token is
        // stored as is and is not inspected.
        val userId = JwtParser.getUserId(dto.accessToken)
        return CacheToken(
            uid = userId,
            accessToken = dto.accessToken,
            refreshToken = dto.refreshToken,
        )
    }
}
