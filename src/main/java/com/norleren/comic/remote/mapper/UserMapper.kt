/*
 * Copies a UserModel, as returned by getUserInfo, bindPhone or updateUserInfo, field by field into
 * the User DTO; any other UserModel field is left behind.
 */
package com.norleren.comic.remote.mapper

import com.norleren.comic.dto.User
import com.norleren.comic.remote.model.UserModel

/**
 * 用户数据映射
 */
object UserMapper {
    @JvmStatic
    fun map(type: UserModel) = User(
            id = type.id,
            name = type.name,
            avatar = type.avatar,
            mobile = type.mobile,
            coin = type.coin,
            premium = type.premium,
            vipLevel = type.vipLevel,
            vipExpiredDate = type.vipExpiredDate,
            checkedIn = type.checkedIn
    )
}
