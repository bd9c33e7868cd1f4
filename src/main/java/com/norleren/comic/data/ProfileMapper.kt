package com.norleren.comic.data

import io.reactivex.functions.Function
import com.norleren.comic.domain.model.User
import com.norleren.comic.mapper.OrderMapper

/**
 * User 转换
 */
internal object ProfileMapper : Function<com.norleren.comic.data.dto.User, User> {
    override fun apply(t: com.norleren.comic.data.dto.User): User {
        // Same mapping as UserMapper; both delegate to OrderMapper.
        return OrderMapper.toDomain(t)
    }
}
