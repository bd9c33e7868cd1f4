/*
 * Copies id, name, avatar, mobile, coin, premium, VIP level and expiry date, and checkedIn from a
 * DtoUser into a domain User, unconverted.
 */
package com.norleren.comic.mapper

import com.norleren.comic.data.dto.DtoUser
import com.norleren.comic.domain.model.User

object OrderMapper {
    fun toDomain(dto: DtoUser) = User(
        id = dto.id,
        name = dto.name,
        avatar = dto.avatar,
        mobile = dto.mobile,
        coin = dto.coin,
        premium = dto.premium,
        vipLevel = dto.vipLevel,
        vipExpiredDate = dto.vipExpiredDate,
        checkedIn = dto.checkedIn
    )
}
