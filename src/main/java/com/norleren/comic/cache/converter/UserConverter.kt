/*
 * Maps user profiles between CacheUser and User. The cache names nick, vipExpiry and signIn become
 * name, vipExpiredDate and checkedIn.
 */
package com.norleren.comic.cache.converter

import com.norleren.comic.cache.model.CacheUser
import com.norleren.comic.dto.User

/**
 * 用户信息转换器
 */
internal object UserConverter {
    @JvmStatic
    fun toEntity(cache: CacheUser): User = User(
        id = cache.id,
        name = cache.nick,
        avatar = cache.avatar,
        mobile = cache.mobile,
        coin = cache.coin,
        premium = cache.premium,
        vipLevel = cache.vipLevel,
        vipExpiredDate = cache.vipExpiry,
        checkedIn = cache.signIn
    )

    /**
     * Arguments are passed by position, so they must follow CacheUser's constructor order. Here
     * mobile comes before avatar. Cache columns with no User counterpart are filled with 0, empty
     * strings or true.
     */
    @JvmStatic
    fun toCache(dto: User): CacheUser = CacheUser(
        dto.id,
        dto.name,
        dto.mobile,
        dto.avatar,
        0,
        dto.coin,
        dto.premium,
        dto.vipLevel,
        dto.vipExpiredDate,
        0,
        0,
        dto.checkedIn,
        "",
        true,
        ""
    )
}
