/*
 * Copies note, url, hash, versionCode and versionName from an AppUpdate into an UpdateInfo domain
 * model unchanged.
 */
package com.norleren.comic.mapper

import com.norleren.comic.domain.model.UpdateInfo
import com.norleren.comic.dto.AppUpdate

object MemberMapper {
    fun toDomain(dto: AppUpdate) = UpdateInfo(
        note = dto.note,
        url = dto.url,
        hash = dto.hash,
        versionCode = dto.versionCode,
        versionName = dto.versionName
    )
}
