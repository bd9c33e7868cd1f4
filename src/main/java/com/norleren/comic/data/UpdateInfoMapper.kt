package com.norleren.comic.data

import io.reactivex.functions.Function
import com.norleren.comic.dto.AppUpdate
import com.norleren.comic.domain.model.UpdateInfo
import com.norleren.comic.mapper.MemberMapper

/**
 * 升级实体转换
 */
internal object UpdateInfoMapper : Function<AppUpdate, UpdateInfo> {
    override fun apply(t: AppUpdate): UpdateInfo {
        // Delegates the whole AppUpdate to MemberMapper, with no extra handling.
        return MemberMapper.toDomain(t)
    }
}
